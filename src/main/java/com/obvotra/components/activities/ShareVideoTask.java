/*
 * Registers the finished video with the media store and opens a share chooser for it. If neither
 * processing nor finished is set, finishRunnable first runs on the calling thread. The shared URI
 * is the new MediaStore entry, or a plain file URI when the insert fails. Afterwards
 * uploadRunnable is posted to the UI thread.
 */
package com.obvotra.components.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvotra.components.StringResources;

import java.io.File;

class ShareVideoTask implements Runnable {
    final DoneVideoActivity activity;

    ShareVideoTask(DoneVideoActivity doneVideoActivity) {
        activity = doneVideoActivity;
    }

    public void run() {
        if (!activity.processing && !activity.finished) {
            activity.finishRunnable.run();
        }

        Uri uri;
        // The capacity matches the four values put below.
        ContentValues content = new ContentValues(4);
        content.put("title", activity.getAppName()+"Video");
        // Media store dates are in seconds, hence the division of the millisecond clock.
        content.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
        if (activity.getFormat().equals("3GP")) {
            content.put("mime_type", "video/3gpp");
        } else {
            content.put("mime_type", "video/mp4");
        }
        String name = activity.outputPath + "/" + activity.outputFolder;
        com.obvotra.components.util.Utils.logInfo("share","name "+name);
        content.put("_data", name);
        ContentResolver resolver = activity.getContentResolver();
        try {
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        } catch (Exception e) {
            com.obvotra.components.util.Utils.logError("DoneVideoActivity", e + "");
            uri = null;
        }

        // insert can return null as well as throw; both cases fall back to a file URI for the same
        // path.
        if (uri == null) {
            uri = Uri.fromFile(new File(name));
        }
        com.obvotra.components.util.Utils.logDebug("DoneVideoActivity", "uri: " + uri);

        //SHARE
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("video/*");
        myIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(myIntent, activity.getString(StringResources.share)));
        activity.runOnUiThread(activity.uploadRunnable);
    }
}
