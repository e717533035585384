/*
 * Downloads one URL into a target file on an AsyncTask background thread and reports progress to a
 * ProgressListener2 as a fraction of the byte length the server announced. doInBackground streams
 * 1024-byte chunks, adds each count to downloadedBytes and publishes it. onProgressUpdate and
 * onPostExecute run on the UI thread and forward to reportProgress and reportComplete. Those two
 * methods read the fields downloadedBytes, contentLength and failed, which the background thread
 * writes, rather than the values passed to them.
 */
package com.obvotra.components.network;

import android.os.AsyncTask;

import com.obvotra.components.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<String, Integer, Void>{

    private ProgressListener2 listener;

    private File target;
    /**
     * Set only in doInBackground's catch block; reportComplete reads it to choose between 1.0 and
     * -1.
     */
    private boolean failed = false;
    String url;

    int contentLength;
    int downloadedBytes = 0;

    public FileDownloadTask(ProgressListener2 toListen, File target) {
        listener = toListen;
        this.target = target;
    }
    /**
     * Only the first URL argument is used. On any exception the failure is logged and failed is
     * set; the listener then gets -1 on completion instead of 1.0.
     */
    protected Void doInBackground(String... url) {
        this.url = url[0];
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL downloadUrl = new URL(this.url);
            URLConnection connection = downloadUrl.openConnection();
            // Can be -1 when the server sends no length; reportProgress then sends no
            // fraction.
            contentLength = connection.getContentLength();
            // When the length is positive, this reports 0.0 before any byte is read, because
            // downloadedBytes is still 0.
            publishProgress(0);
            // download the file

            input = connection.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(input);
            output = new FileOutputStream(target);

            byte data[] = new byte[1024];
            for (;;) {
                int count = 0;
                count = bis.read(data);
                downloadedBytes += count;
                if (count == -1)
                    break;
                // With a 2048-byte body, after the first 1024-byte read the listener later
                // receives 1024 / 2048 = 0.5.
                publishProgress( downloadedBytes);
                output.write(data, 0, count);
            }

            output.close();
        } catch (Exception e) {
            Utils.logException(e);
            failed = true;
        } finally {
            // Each stream is closed in its own try, so a failure closing the file still lets the
            // input stream close.
            try {
                if (output != null) output.close();
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                if (input != null) input.close();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        reportProgress(progress);
    }

    @Override
    protected void onPostExecute(Void v) {
        reportComplete(v);
    }

    /**
     * Divides the downloadedBytes field by contentLength; the published Integer values only go to
     * the superclass. With no announced length (0 or -1), nothing is reported.
     */
    protected void reportProgress(Integer... progress){
        super.onProgressUpdate(progress);
        if (contentLength > 0)
            listener.onProgress2(downloadedBytes / (float) contentLength);
    };

    protected void reportComplete (Void v){
        super.onPostExecute(v);
        // Completion reports 1.0, or -1 when the download failed.
        listener.onProgress2(failed ? -1f : 1.0f);
    }

}
