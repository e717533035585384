/*
 * Static HTTP and file helpers: multipart POST, text GET, file download and upload, and stream and
 * directory copying. post, get and download choose a transport by AppConfig.sdkVersion: above 8
 * they use OkHttp, otherwise Apache HttpClient classes. post wraps its result in a ServerResponse,
 * either OkHttpResponse or LegacyResponse. get returns the body as one string, and openStream
 * passes the response's encoding back to get through a per-thread field. Most failures are logged
 * and turned into an empty string, null, false or "error" instead of being thrown.
 */
package com.obvotra.components.network;

import android.graphics.Point;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.obvotra.components.dialog.LogDialog;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    // Per thread, so concurrent calls to get do not read each other's encoding.
    private static final ThreadLocal<String> contentEncoding = new ThreadLocal<String>();

    /**
     * Same as the three-argument post with no listener, so the OkHttp path sends the plain
     * multipart body.
     */
    public static ServerResponse post(String url,List nameValuePairs){

        return post (url, nameValuePairs, null);

    }

    /**
 * http post, sends the params to the url and returns the response
 */
    public static ServerResponse post(String url,List nameValuePairs, ProgressListener2 progressListener){

        // Above SDK version 8 the OkHttp path is taken and can report upload progress; the legacy
        // Apache path ignores progressListener.
        if ( AppConfig.sdkVersion > 8 )
            return postMultipart(url, nameValuePairs, progressListener);
        else
          return postLegacy(url, nameValuePairs);
    }




    private static ServerResponse postMultipart(String url,List nameValuePairs,
        ProgressListener2 progressListener){

        MultipartBuilder multipartBuilder = new MultipartBuilder()
                     .type(MultipartBuilder.FORM);
        for ( int i=0;i<nameValuePairs.size();i++ ){

            String name = ((NameValuePair) nameValuePairs.get(i)).getName();
            String value = ((NameValuePair) nameValuePairs.get(i)).getValue();

            if ( name.equalsIgnoreCase("image") || name.equalsIgnoreCase("picture[file]")) {
                multipartBuilder.addFormDataPart(name, value, RequestBody.create(MediaType.parse("image/*"), new File(value)));
                // The image size is read only for the log line that follows.
                Point point = ImageUtils.getImageSize(value);
                Utils.logInfo("post", "image size w=" + point.x + " h=" + point.y);
            }
            else {
                if ( name.equalsIgnoreCase("video")) {
                    multipartBuilder.addFormDataPart(name, value, RequestBody.create(MediaType.parse("video/*"), new File(value)));
                    Utils.logInfo("post", "video added to post " + value);
                    LogDialog.appendLog("video added to post " + value);
                }
                else if ( name.equalsIgnoreCase("mask")) {
                    multipartBuilder.addFormDataPart(name, value, RequestBody.create(MediaType.parse("image/png"), new File(value)));
                }
                else if ( name != null && value != null) {
                    multipartBuilder.addFormDataPart(name, value);
                }
                else
                    Utils.logError("post", "empty param name: " + name + " value: "+value);
            }
        }

        RequestBody body = null;
        // With a listener, the built form is wrapped so each chunk written is reported as a
        // percentage through CallbackProgressListener. Without one, the build call in the request
        // below creates the plain body.
        if ( progressListener != null )
            body = new ProgressRequestBody(multipartBuilder.build(), new CallbackProgressListener(progressListener));

        Request request = new Request.Builder()
                .url(url)
                .post(progressListener == null ? multipartBuilder.build() : body)
                .addHeader("Cache-Control", "no-cache")
                .build();

        // A new client is made for each call, with a 30 s connect timeout and a 90 s read timeout;
        // execute blocks the calling thread.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(30L, TimeUnit.SECONDS);
        client.setReadTimeout(90L, TimeUnit.SECONDS);
        Response resp = null;

        try {
            resp = client.newCall(request).execute();
            // A non-2xx status is only logged; the response is still returned, so the caller can
            // read its code and body.
            if (!resp.isSuccessful()) {
                Utils.logError("HttpUtils", "Unexpected code " + resp);
            }
            Utils.logStub("HttpUtils", "Post headers: "+resp.headers().toString());
        }
        catch (IOException e) {
            Utils.logError("HttpUtils", "Error in post, code: "+resp);
            Utils.logException(e);
        }

        // If execute threw, resp is still null, and the returned OkHttpResponse reports code 0
        // with null content.
        return new OkHttpResponse(resp);
    }


    /**
     * Builds the same kind of form with Apache HttpClient in browser-compatible mode, sending text
     * fields as UTF-8 text/plain. It returns a LegacyResponse on success and null when building or
     * sending fails.
     */
    @SuppressWarnings("deprecation")
    private static ServerResponse postLegacy(String url,List nameValuePairs){

    // In HttpClient a timeout of 0 means no limit, so connecting and reading can wait
    // indefinitely.
    org.apache.http.client.config.RequestConfig cfg = org.apache.http.client.config.RequestConfig.custom()
            .setConnectTimeout(0)
            .build();

    org.apache.http.config.SocketConfig httpParams = org.apache.http.config.SocketConfig.custom()
            .setSoTimeout(0)
            .build();

    org.apache.http.client.HttpClient httpClient = org.apache.http.impl.client.HttpClientBuilder.create()
            .setDefaultRequestConfig(cfg)
            .setDefaultSocketConfig(httpParams)
            .build();

    org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost(url);
    httppost.addHeader("Cache-Control", "no-cache");

    try {

        org.apache.http.entity.mime.MultipartEntityBuilder multipartBuilder = org.apache.http.entity.mime.MultipartEntityBuilder.create();
        multipartBuilder.setMode(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

        for ( int i=0;i<nameValuePairs.size();i++ ){

            String name = ((NameValuePair) nameValuePairs.get(i)).getName();
            String value = ((NameValuePair) nameValuePairs.get(i)).getValue();

            Utils.logInfo("post", "param " + name + " " + value);

            if ( name.equalsIgnoreCase("image") || name.equalsIgnoreCase("picture[file]")) {
                org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(new File(value));
                multipartBuilder.addPart(name, fileBody);
                Utils.logInfo("post", "image added to post " + value);

                Point point = ImageUtils.getImageSize(value);
                Utils.logInfo("post", "image size w=" + point.x + " h=" + point.y);
                LogDialog.appendLog("image size w=" + point.x + " h=" + point.y);
            }
            else {
                if ( name.equalsIgnoreCase("video")) {
                    org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(new File(value));
                    multipartBuilder.addPart(name, fileBody);
                    Utils.logInfo("post", "video added to post " + value);
                    LogDialog.appendLog("video added to post " + value);
                }
                else if ( name.equalsIgnoreCase("mask")) {
                    org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(new File(value));
                    multipartBuilder.addPart(name, fileBody);
                    Utils.logInfo("post", "mask added to post " + value);
                    LogDialog.appendLog("mask added " + name + "=" + value);
                }
                else if ( name != null && value != null) {
                    LogDialog.appendLog(name + "=" + value);
                    org.apache.http.entity.mime.content.StringBody stringBody = new org.apache.http.entity.mime.content.StringBody(value, org.apache.http.entity.ContentType.create("text/plain", "UTF-8"));
                    multipartBuilder.addPart(name,stringBody );
                }
                else
                    Utils.logError("post", "empty param name: " + name + " value: "+value);
            }
        }

        // The entity is attached only after every pair has been added.
        httppost.setEntity(multipartBuilder.build());

        try {
            Utils.logDebug("post", "posting to "+url);
            org.apache.http.HttpResponse response = httpClient.execute(httppost);
            Utils.logStub("HttpUtils", "response post: "+response);
            Utils.logDebug("post", "posted");
            return new LegacyResponse(response);
        } catch (IOException e) {
            // An IOException while sending is caught here. Any other failure, including one while
            // building parts, reaches the outer catch. Both paths end at the final return null.
            Utils.logErrorWithThrowable("HttpUtils", "IOException executing old POST", e);
        }

    } catch (Exception e1) {
        Utils.logErrorWithThrowable("HttpUtils", "Error executing old POST", e1);
    }

        return null;
    }


    /**
     * Returns the response text, or an empty string when no stream could be opened or any
     * exception occurs. The per-thread encoding is reset first, so a value left by an earlier call
     * on the same thread cannot select gzip decoding.
     */
    public static String get(String url){
    String result = "";

    InputStream is = null;
    try {

        // contentEncoding is set by openStream for the calling thread only.
        contentEncoding.set("");

        // openLegacyStream never sets the encoding, so the legacy path always reads plain text.
        if ( AppConfig.sdkVersion > 8 )
            is = openStream(url, true);
        else
            is = openLegacyStream(url);

        if ( is == null)
            return "";

        // The header can be absent, in which case the stored value is null, hence the null check.
        if ( contentEncoding.get() != null && contentEncoding.get().equals("gzip")) {
            Utils.logDebug("HttpUtils", "Decoding gzip stream of "+url);
            result = readGzipText(is);
            // Cleared after decoding so the thread keeps no gzip value for its next call.
            contentEncoding.set("");
        }
        else {
            Utils.logDebug("HttpUtils", "Decoding byte stream of "+url);
            result = readText(is);
        }

    }
    catch ( Exception e ){
        Utils.logErrorWithThrowable("HttpUtils", "Unexpected error in GET "+url, e);
    }

    return result;
}

    /**
     * Runs a GET with a new DefaultHttpClient and returns the entity's stream whatever the status
     * code. It returns null on any exception.
     */
    private static InputStream openLegacyStream(String url){
        InputStream inputStream;
        try{
            inputStream = new org.apache.http.impl.client.DefaultHttpClient().execute(
                    new org.apache.http.client.methods.HttpGet(url)).getEntity().getContent();
            return inputStream;

        }
        catch( Exception e ){
            Utils.logErrorWithThrowable("HttpUtils", "Error IOException http GET old", e);
        }
        return null;
    }

    /**
     * Runs a blocking OkHttp GET and hands the open body stream to the caller, who must close it.
     * get passes gzip as true and download passes false.
     */
    private static InputStream openStream(String url, boolean gzip){
        InputStream inputStream = null;
        try{

            Request.Builder httpGet = new Request.Builder().url(url);
            // get decodes the body itself when the response's Content-Encoding says gzip.
            if ( gzip )
                httpGet.addHeader("Accept-Encoding", "gzip");

            Request request = httpGet.build();

            OkHttpClient client = new OkHttpClient();
            Response response;
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                Utils.logError("HttpUtils", "Unexpected response code " + response + " for "+url);
                // download (the caller without gzip) must not save an error page as the file.
                if ( !gzip ) {
                    response.body().close();
                    return null;
                }
            }

            Utils.logStub("HttpUtils", "Post headers: " + response.headers().toString());

            // For get, the stream is returned even when the status code signals failure, so an
            // error page can be read as content.
            inputStream = response.body().byteStream();
            // Only the gzip request records the server's encoding; the other path stores an empty
            // string.
            if ( gzip )
                contentEncoding.set(response.header("Content-Encoding"));
            else
                contentEncoding.set("");

            return inputStream;

        }
        catch( IOException e ){
            // A null stream makes get return an empty string and makes download fail.
            Utils.logErrorWithThrowable("HttpUtils", "Error getting GET inputstream", e);
        }

        return inputStream;
    }

    /**
     * Reads the stream line by line with an 8 KB buffer, decoding with the platform default
     * charset. Lines are joined with no separator, so "a\nb\r\n" becomes "ab". A read error is
     * logged, and whatever text was read before it is returned. Closing the reader also closes the
     * stream.
     */
    private static String readText(InputStream is){
        BufferedReader r;
        StringBuilder total = new StringBuilder();
        String line;
        r = new BufferedReader(new InputStreamReader(is), 8 * 1024);
        try {
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
        }
        catch( IOException e ){
            Utils.logError("HttpUtils", "Error in reading r");
        }
        finally {
            try {
            	if (r!=null)
            		r.close();
            }
            catch( IOException e ){
                Utils.logError("HttpUtils", "Error in closing r");
            }
        }
        String responseStr = total.toString();

        Utils.logStub("HttpUtils", "Response " + responseStr);

        return responseStr;
    }

    /**
     * Works like readText but inflates the stream through GZIPInputStream first. If the gzip
     * header cannot be read, the result is an empty string.
     */
    private static String readGzipText(InputStream is){
        BufferedReader r = null;
        StringBuilder total = new StringBuilder();
        String line;

        try {
        r = new BufferedReader(new InputStreamReader(new GZIPInputStream(is)));
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        }
        catch( IOException e ){
            Utils.logError("HttpUtils", "Error in reading r");
        }
        finally {
            try {
            	// the reader stays null when the gzip header could not be read
            	if ( r!=null )
            		r.close();
            	else
            		is.close();
            }
            catch( IOException e ){
                Utils.logError("HttpUtils", "Error in closing r");
            }
        }
        String responseStr = total.toString();

        Utils.logStub("HttpUtils", "Response " + responseStr);

        return responseStr;
    }

    /**
     * Reads the file with a single read into a buffer sized by available() and decodes it with the
     * default charset. It returns null on an IOException.
     */
    public static String readFile(File file){
        String ret = null;

        try {

            FileInputStream  fin = new FileInputStream( file );
            byte[] buffer = new byte[ fin.available() ];
            fin.read( buffer );
            fin.close();
            ret = new String(buffer);

        } catch ( IOException e1) {

            Utils.logException(e1);
        }

        return ret;
    }

    /**
     * Copies each entry of orig into dest under the same name, reading bufferSize bytes at a time.
     * dest must already exist, since FileOutputStream does not create directories. A failure on
     * one entry is logged and the loop moves on; a subdirectory entry fails to open as a stream
     * and is only logged.
     */
    public static void copyDirectory ( File orig, File dest, int bufferSize ){

        for ( String name : orig.list(null) ){
            Utils.logDebug("HttpUtils", "filename: "+orig.getAbsolutePath()+"/"+name);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(orig.getAbsolutePath()+"/"+name);
                out = new FileOutputStream(new File(dest.getAbsolutePath()+"/"+name));

                // If copying fails, both streams are closed in the finally block.
                copyStream(in, out, bufferSize);

                in.close();
                out.flush();
                out.close();

            } catch ( IOException e ) {
                Utils.logErrorWithThrowable("tag", "Failed to copy file: " + name, e);
            } finally {
                // On failure these are the only closes. On success they repeat the closes above,
                // which has no effect on file streams.
                closeQuietly(in);
                closeQuietly(out);
            }

        }
    }

    /**
     * Closes a possibly null stream and logs an IOException instead of throwing it, so cleanup in
     * a finally block cannot replace the first error.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Utils.logError("HttpUtils", "Error in closing stream");
            }
        }
    }

    /**
     * Copies until read returns -1. Neither stream is flushed or closed here; that is left to the
     * caller.
     */
    public static void copyStream ( InputStream in, OutputStream out, int bufferSize )
            throws IOException {

        byte[] buf = new byte[bufferSize];
        int len;
        while((len=in.read(buf))!=-1){
            out.write(buf, 0, len);
        }
    }

    /**
     * Saves the GET body to saveFilePath. It returns true only when the copy, the flush and both
     * closes succeed.
     */
    public static boolean download(String url, String saveFilePath) {
        boolean retour = false;
        InputStream input = null;
        FileOutputStream fileout = null;
        try {
            if ( AppConfig.sdkVersion > 8 )
                input = openStream(url, false);
            else
                input = openLegacyStream(url);

            File fullFilePath = new File(saveFilePath);

            fileout = new FileOutputStream(fullFilePath);

            // A null input, from an error status or a failed open, makes copyStream throw; the
            // catch below turns that into false.
            copyStream(input, fileout, 2048);

            fileout.flush();
            fileout.close();
            input.close();
            retour = true;
        } catch (IOException e) {
            Utils.logErrorWithThrowable("HttpUtils", "IO Exception " + saveFilePath + " url " + url, e);
        } catch (Exception e) {
            Utils.logErrorWithThrowable("HttpUtils", "Exception " + saveFilePath + " url " + url, e);
        } finally {
            // On any failure both streams are closed. If FileOutputStream had already created the
            // file, the file is deleted so no partial download remains.
            if (!retour) {
                closeQuietly(fileout);
                closeQuietly(input);
                if (fileout != null)
                    new File(saveFilePath).delete();
            }
        }
        return retour;
    }

    /**
     * Uploads a file to the render server; returns its answer, or "error" when it could not be sent.
     */
    public static String uploadFile(File file) {
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        Request request = new Request.Builder().url(ServerResolver.getRenderServer(null) + "/main/upload_file").post(body).build();
        try {
            Response resp = new OkHttpClient().newCall(request).execute();
            // The body of a failed response is closed before returning, which releases its
            // connection.
            if (!resp.isSuccessful()) {
                resp.body().close();
                return "error";
            }
            // string() reads the whole body into memory and closes it.
            return resp.body().string();
        } catch (IOException e) {
            Utils.logErrorWithThrowable("HttpUtils", "Error uploading " + file, e);
            return "error";
        }
    }

}
