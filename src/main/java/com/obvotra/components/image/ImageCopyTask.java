package com.obvotra.components.image;

import android.content.Context;
import android.os.AsyncTask;

import com.obvotra.components.util.Utils;

import java.io.File;
import java.util.Arrays;

/**
 * Copies one source image to a fixed destination path off the main thread, then runs the callback
 * on the main thread.
 */
public class ImageCopyTask extends AsyncTask {
    private Context context;
    private String path;

    private Runnable callback;

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask type passes Object[], which is copied into a String[].
        return copyToFile(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyCallback((File) result);
    }

    public ImageCopyTask(Context c, String p, Runnable r) {
        context = c;
        path = p;
        callback = r;
    }

    /**
     * Copy the source given as first parameter to the destination path
     */
    protected File copyToFile(String... params) {
        try {
            File f = new File(path);

            // Returns the destination File only when the copy reports success; any failure yields
            // null.
            if (ImageUtils.copyImageToFile(context, params[0], path)) {
                return f;
            }
        } catch (NullPointerException n) {
            Utils.logException(n);
        }

        return null;
    }

    /**
     * Runs the callback if the copy succeeded
     */
    protected void notifyCallback(File image) {
        // The callback runs only when a file was produced and a callback was given.
        if (image != null && callback != null) {
            callback.run();
        }
    }
}
