/*
 * Runs one upload-and-render job off the UI thread and reports to whichever activity is attached,
 * which must implement the progress interface. run resolves the server root URL and then calls the
 * subclass's onProcessFinished hook. post uploads the parameters with progress callbacks and
 * parses the returned video URL. pollStatus then reads a matching .status file until it says done.
 * The job state is a static status field shared with the start and root-URL runnables, and one
 * static instance is registered so that registering a new job kills the old one. Cancel, kill and
 * setError all rewrite that status.
 */
package com.obvotra.components.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.LogDialog;
import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.components.util.Utils;

import io.zentevan.opengl.ProgressBackgroundInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Background service to handle the upload and rendering of video/images.<br><br>
 * Subclasses define how to render, display or share the final images/video.
 ***/
public  abstract class ProgressBackgroundThread extends Thread {
    /**
     * The attached screen, or null when detached, in which case every listener callback is
     * skipped. setActivity only stores null or an activity implementing the progress interface.
     */
    private Activity activity = null;
    protected String rootUrl = null;
    /**
     * The field is static, so it holds the state of the current job for every caller. That
     * includes runnables that set INITIALIZED or ERROR before the thread runs.
     */
    public static ProgressBackgroundInterface.Status status = ProgressBackgroundInterface.Status.NULL;
    /**
     * post starts this value at PROGRESS_MIN_VALUE and sets it to PROGRESS_UPLOAD_VALUE after the
     * upload; updateProgress then adds to it while polling.
     */
    protected int progress = 0;
    /**
     * Read from the default preferences key notif_when_done (default true) only when the
     * constructor's activity is accepted; it controls the completion broadcast.
     */
    protected boolean notifyWhenDone = true;

    /**
     * Kept when the activity is detached, because setActivity only overwrites it for a non-null
     * activity, so the completion broadcast can still be sent after kill.
     */
    private Context appContext = null;
    /**
     * Given by the constructor and replaced in post with the parsed URL plus a cachebreaker query;
     * its extension decides the status path.
     */
    protected String videoUrl;

    private static ProgressBackgroundThread instance = null;

    /**
     * Posted to the UI thread by the root URL loader when resolving the server fails.
     */
    Runnable uiRunnable = new ActivityUpdateRunnable(this);
    private Runnable rootUrlRunnable = new RootUrlLoader(this);

    public ProgressBackgroundThread(Activity act) {
        if(setActivity(act)){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
            notifyWhenDone = pref.getBoolean("notif_when_done", true);
        }
    }

    /**
     * The previous instance is killed (detached, reset and interrupted if alive) before it is
     * replaced. Passing the already registered instance kills that instance.
     */
    public static void setInstance(ProgressBackgroundThread i){
        if (instance != null)
            instance.kill();

        instance = i;
    }

    /**
     * Logs an error when nothing is registered but still returns null, so every caller must check
     * the result.
     */
    public static ProgressBackgroundThread getInstance(){
        if (instance == null)
            Utils.logError("ProgressBackgroundThread","getInstance is null");
        return instance;
    }

    public static boolean isFinished(){
        return status == ProgressBackgroundInterface.Status.FINISH;
    }

    /**
     * ERROR, READY, INITIALIZED, UPLOADING and PROCESSING are not idle, so StartProcessRunnable
     * starts nothing while a registered job is in any of these states.
     */
    public static boolean isIdle(){
        return status == ProgressBackgroundInterface.Status.NULL || status == ProgressBackgroundInterface.Status.FINISH
                || status == ProgressBackgroundInterface.Status.CANCEL;
    }

    /**
     * Does nothing while status is NULL, so a failure reported after kill is dropped. Otherwise it
     * marks ERROR and passes code -1 and the message, which may be null, to the listener.
     */
    private void setError(String s){
        if (status != ProgressBackgroundInterface.Status.NULL) {
            status = ProgressBackgroundInterface.Status.ERROR;
            if (getListener()!=null)
                getListener().onError(-1,s);
        }
    }

    /**
     * Detaches the activity, resets the shared status to NULL and interrupts the thread if alive.
     * An interrupt during the sleep in pollStatus ends in its catch block, whose setError is
     * ignored while status is still NULL.
     */
    public void kill(){
        Utils.logDebug("ProgressBackgroundThread", "Kill");
        status = ProgressBackgroundInterface.Status.NULL;
        setActivity(null);
        if (isAlive())
            interrupt();
    }

    /**
     * Status becomes READY only when both URLs are given, and checkStatus then reports READY as an
     * already finished job through onDone.
     */
    public ProgressBackgroundThread(Activity act, String video_url, String root_url) {
        this(act);
        videoUrl = video_url;
        rootUrl = root_url;
        if (video_url != null && root_url != null)
            status = ProgressBackgroundInterface.Status.READY;
    }

    private boolean isValidActivity(Activity a){
        // Null counts as valid so that kill can detach the screen.
        return a == null || a instanceof ProgressBackgroundInterface;
    }

    /**
     * An activity that does not implement the interface is rejected: the method returns false and
     * the current activity is kept.
     */
    public boolean setActivity(Activity a){
        if (isValidActivity(a)){
            activity = a;
            if (activity != null)
                appContext = activity.getApplicationContext();

            Utils.logDebug("ProgressBackgroundThread", "PBT Activity: " + activity);

            return true;
        }
        else
            return false;
    }

    public Activity getActivity(){
        return activity;
    }

    /**
     * The cast relies on setActivity accepting only activities that implement the interface.
     */
    public ProgressBackgroundInterface getListener(){
        if (getActivity() != null)
            return (ProgressBackgroundInterface)getActivity();
        else
            return null;
    }

    @Override
    public void run() {
        Utils.logDebug("ProgressBackgroundThread", "START THREAD");

        rootUrlRunnable.run();
        Utils.logDebug("ProgressBackgroundThread", "root_url: " + rootUrl);

        onProcessFinished();
    }

    /**
     * Replays the current status to the listener, for example after a screen reattaches. During
     * PROCESSING it calls onProgress(true, progress), READY calls onDone with both URLs, and
     * CANCEL falls to the default branch and reports nothing.
     */
    public void checkStatus() {
        Utils.logDebug("ProgressBackgroundThread", "checkStatus: " + status);

        if (getListener() != null) {
            switch (status) {
                case NULL:
                case FINISH:
                    getListener().onCreateProcess(false);
                    break;
                case INITIALIZED:
                    getListener().onStartProcess();
                    break;
                case UPLOADING:
                    getListener().onProgress(false,progress);
                    break;
                case PROCESSING:
                    getListener().onProgress(true,progress);
                    break;
                case READY:
                    getListener().onDone( videoUrl,  rootUrl);
                    break;
                case ERROR:
                    getListener().onError(-1,null);
                    break;
                default:
                    break;
            }
        }
    }

    public void cancel(){
        // A cancel during upload only changes the status. post sees this after HttpUtils.post
        // returns and stops before polling.
        if (status == ProgressBackgroundInterface.Status.UPLOADING){
            Utils.logInfo("ProgressBackgroundThread", "Cancel Upload");
            status = ProgressBackgroundInterface.Status.CANCEL;
        }

        // Only a job that is already processing asks the server to cancel. This needs a prefix and
        // runs on a separate thread, so the caller does not wait on the network.
        if (status == ProgressBackgroundInterface.Status.PROCESSING) {
            Utils.logInfo("ProgressBackgroundThread", "Cancel Progress");
            status = ProgressBackgroundInterface.Status.CANCEL;
            String prefix = getPrefix(videoUrl);
            if (prefix != null) {
                Thread t = new Thread(new ProgressCancelTask(this, prefix));
                t.start();
            }
        }

        // Set unconditionally, so a job in any other state also ends as CANCEL before the listener
        // is told.
        status = ProgressBackgroundInterface.Status.CANCEL;
        if (getListener() != null) {
            getListener().onCancel();
        }
        // kill then resets status to NULL, so once cancel returns the job counts as idle.
        kill();
    }

    /**
     * Posts the prefix to the cancel_supervideo endpoint under rootUrl. The response is only
     * logged, and the method returns true whenever it does not throw.
     */
    public boolean postCancel(String prefix) throws UnsupportedEncodingException {
        String url = rootUrl+"/main/cancel_supervideo";
        List<NameValuePair> pps = new ArrayList<NameValuePair>(1);
        pps.add(new NameValuePair("prefix", prefix));
        Utils.logDebug("ProgressBackgroundThread", "Posting cancel to " + url + " prefix "+prefix);

        ServerResponse serverresponse = null;
        serverresponse = HttpUtils.post(url, pps);
        String responseStr = serverresponse.getContent();
        Utils.logDebug("ProgressBackgroundThread", "responseStr: " + responseStr);

        return true;
    }

    /**
     * Returns the server job prefix for a session URL; cancel skips the server request when this
     * is null.
     */
    protected abstract String getPrefix(String sessionUrl);

    /**
     * Hook that run calls after the root URL has been resolved.
     */
    public abstract void onProcessFinished();

    /**
     * Runs on the calling thread and blocks through polling. A parsed URL moves the job from
     * UPLOADING to PROCESSING and then pollStatus runs. A null URL reports error_short, and any
     * exception reports the cancel string, each only when an activity is attached.
     */
    public void post(String process, List<NameValuePair> pps){
        status = ProgressBackgroundInterface.Status.UPLOADING;
        ServerResponse serverresponse;
        String url;
        try {

            progress = ProgressBackgroundInterface.PROGRESS_MIN_VALUE;
            if (getListener() != null)
                getListener().onProgress(false,progress);

            Utils.logDebug("ProgressBackgroundThread", "post params: ");
            for(NameValuePair pp:pps) Utils.logDebug("ProgressBackgroundThread"," " + pp.getName() + ":" + pp.getValue());
            Utils.logDebug("post", "posting to " + rootUrl + process);

            serverresponse = HttpUtils.post(rootUrl + process, pps, new UploadProgressListener(this));

            Utils.logDebug("post", "posted");

            url = parseVideoUrl(serverresponse);

            Utils.logDebug("ProgressBackgroundThread", "getVideoURL: " + url);
            LogDialog.appendLog("Video url " + url);
            Utils.logDebug("post", "url download " + url);

            if (url != null) {
                // The timestamp query gives each run a distinct videoUrl, while onUploaded below
                // receives the URL without it.
                videoUrl = url+"?cachebreaker="+ FileSaver.timestamp();

                Utils.logDebug("video_url", videoUrl);

                // A cancel or kill during the upload has changed the status, so the job stops here
                // with no error and no polling.
                if (status != ProgressBackgroundInterface.Status.UPLOADING)
                    return;

                progress = ProgressBackgroundInterface.PROGRESS_UPLOAD_VALUE;
                if (getListener() != null)
                    getListener().onUploaded(url, progress);

                status = ProgressBackgroundInterface.Status.PROCESSING;

                pollStatus();
            }
            else {
                if (getActivity() != null)
                    setError(getActivity().getString(StringResources.error_short));
                else
                    setError(null);
            }
        } catch (Exception e) {
            Utils.logException(e);
            LogDialog.appendLog("Exception Error " + e.getLocalizedMessage());
            if (getActivity() != null)
                setError(getActivity().getString(StringResources.cancel));
            else
                setError(null);
        }
    }

    /**
     * Extracts the result URL from the upload response; returning null makes post report an error.
     */
    protected abstract String parseVideoUrl(ServerResponse serverresponse);

    /**
     * Compared without case against "3gp" in pollStatus; any other value uses the mp4 rule.
     */
    public abstract String getFormat();

    /**
     * Builds the status URL by replacing the video extension, so "/r/job.mp4?cachebreaker=9"
     * becomes "/r/job.status?cachebreaker=9", then fetches it every 2 seconds until it reads done.
     */
    public void pollStatus() {
        Utils.logDebug("ProgressBackgroundThread", "getFormat(): " + getFormat());

        String statusPath = "";
        if(getFormat().equalsIgnoreCase("3gp")){
            Utils.logDebug("ProgressBackgroundThread", "ENTRO 3GP");
            statusPath = videoUrl.replace(".3gp", ".status");
            // A 3gp job whose server returned an mp4 URL has the mp4 extension replaced instead.
            if(statusPath.contains(".mp4")){
                Utils.logError("ProgressBackgroundThread", "Returned video is not 3gp, is an mp4 instead");
                statusPath = statusPath.replace(".mp4", ".status");
            }
        }
        else {
            Utils.logDebug("ProgressBackgroundThread", "ENTRO MP4");
            statusPath = videoUrl.replace(".mp4", ".status");
        }

        Utils.logDebug("STATUS", statusPath);
        // wait until server is done

        DataStore datastore = new DataStore();
        String response = datastore.fetch(statusPath);

        try {
            int count = 0;
            // Polls at most 20 times, 2 seconds apart, about 40 seconds. If the limit is reached
            // without "done", it ends as an error.
            while (!response.equals("done") && count < 20) {

                // updateProgress is called before each wait, with count starting at 0.
                updateProgress(count);

                Utils.logDebug("STATUS", response);
                // An error reply ends the job at once, before any sleep.
                if (response.contains("error")) {
                    Utils.logError("STATUS", "status url " + statusPath);
                    Utils.logError("STATUS", "ERROR status response " + response);
                    setError(null);
                    return;
                }
                Thread.sleep(2000);
                count++;
                response = datastore.fetch(statusPath);
                // An empty or missing reply after a sleep also ends the job as an error instead of
                // polling again.
                if (response == null || response.equals("")) {
                    setError(null);
                    return;
                }
            }

            if (!response.equals("done")) {
                setError(null);
                return;
            }

            // done

            status = ProgressBackgroundInterface.Status.READY;

            // The listener gets maximum progress just before onDone.
            if (getListener() != null) {
                getListener().onProgress(true, ProgressBackgroundInterface.PROGRESS_MAX_VALUE);
                getListener().onDone(videoUrl, rootUrl);
            }

            // Sent with the C2DM receive action and the app package as category, carrying type
            // job, the root URL, the ready message and the job prefix. It is sent even when no
            // activity is attached.
            if (notifyWhenDone && appContext != null) {
                Utils.logDebug("ProgressBackgroundThread", "notif_whenDone");
                Intent intent = new Intent();
                intent.setAction("com.google.android.c2dm.intent.RECEIVE");
                intent.addCategory(appContext.getPackageName());
                intent.putExtra("type", "job");
                intent.putExtra("url", rootUrl);
                intent.putExtra("message",appContext.getString(StringResources.video_ready_look));
                intent.putExtra("prefix", getPrefix(videoUrl));
                appContext.sendBroadcast(intent);
            }

        } catch (InterruptedException e) {
            // Reached when kill interrupts the sleep; see kill for why the error is usually
            // dropped.
            Utils.logException(e);
            setError(null);
        }

        Utils.logDebug("STATUS", "response: " + response);
    }

    /**
     * The steps are +14, +14, +7 and +7 on the first four polls, so 42 points above the upload
     * value; later polls resend the same value. Progress only increases while a listener is
     * attached.
     */
    private void updateProgress(int count) {
        if(getListener()!=null)
            switch(count){
                case 0:	progress += 14;
                getListener().onProgress(true,progress);
                break;
                case 1:	progress += 14;
                getListener().onProgress(true,progress);
                break;
                case 2: progress +=  7;
                getListener().onProgress(true,progress);
                break;
                case 3:	progress += 7;
                getListener().onProgress(true,progress);
                break;
                default: progress += 0;
                getListener().onProgress(true,progress);
                break;
            }
    }
}
