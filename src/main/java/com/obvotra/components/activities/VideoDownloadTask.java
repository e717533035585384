/*
 * Copies the output video into a uniquely named file in an app-named folder under the public
 * Movies directory. The source is uploadUrl, read over the network or, for local creations, as a
 * file path. After a successful copy it posts progressRunnable, sets processing and asks the media
 * scanner to index the file. The activity's finished flag is true while this runs and is set back
 * to false afterwards, even when an IOException ends the copy.
 */
package com.obvotra.components.activities;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.obvotra.components.cache.FileSaver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class VideoDownloadTask implements Runnable {
    final DoneVideoActivity activity;

    VideoDownloadTask(DoneVideoActivity doneVideoActivity) {
        activity = doneVideoActivity;
    }

    public void run() {
        try {
            activity.finished = true;
            activity.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + activity.getAppName();

            // A null or empty format falls back to MP4 when picking the file name.
            if (activity.getFormat() == null || activity.getFormat().equals("")) {
                activity.outputFolder = FileSaver.uniqueFileName(activity.getBaseContext(), activity.outputPath, activity.getAppName(), "MP4");
            } else {
                activity.outputFolder = FileSaver.uniqueFileName(activity.getBaseContext(), activity.outputPath, activity.getAppName(), activity.getFormat());
            }

            InputStream is;
            int count;
            File file = new File(activity.outputPath, activity.outputFolder);


            if (!activity.localCreation) {
                URL u = new URL(activity.uploadUrl);
                com.obvotra.components.util.Utils.logInfo("download", "filename " + file.getAbsolutePath());
                URLConnection connection = u.openConnection();
                // Bypasses caches and gives up after 30 seconds when connecting or when waiting
                // for data.
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                is = connection.getInputStream();
            } else {
                is = new FileInputStream (activity.uploadUrl);
            }

            InputStream input = new BufferedInputStream(is);
            OutputStream output = null;
            try {
                output = new FileOutputStream(file);
                byte[] data = new byte[1024];
                // Copies in 1024-byte chunks; count is the number of bytes actually read, and read
                // returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } finally {
                // The nested finally still closes the output if closing the input throws.
                try {
                    input.close();
                } finally {
                    if (output != null) {
                        output.close();
                    }
                }
            }
            activity.runOnUiThread(activity.progressRunnable);
            activity.processing = true;
            //GALLERY
            String mime = "3GP".equals(activity.getFormat()) ? "video/3gpp" : "video/mp4";
            MediaScannerConnection.scanFile(activity.getApplicationContext(),
                    new String[]{
                        file.toString()
                    },
                    new String[]{
                            mime
                    },
                    new ScanListener(this));
        } catch (IOException e) {
            // A failed copy is only logged; progressRunnable is not posted and the file is not
            // scanned.
            com.obvotra.components.util.Utils.logError("ImageManager", "Error: " + e);
        }

        activity.finished = false;
    }
}
