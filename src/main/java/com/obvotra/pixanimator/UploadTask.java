/*
 * Background upload that posts the effect id, the chosen photo and the video's options to the
 * server, then treats the reply as the result video's URL. The overrides here supply
 * ProgressBackgroundThread with the request, the URL parsing, the output format from the video
 * options, and a prefix extracted from the returned URL.
 */
package com.obvotra.pixanimator;

import android.app.Activity;

import com.obvotra.components.activities.ProgressBackgroundThread;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.List;

class UploadTask extends ProgressBackgroundThread {
    final DoneVideo video;

    UploadTask(DoneVideo video, Activity activity, String id, String subfolder) {
        super(activity, id, subfolder);
        this.video = video;
    }

    @Override
    public void onProcessFinished() {
        List<NameValuePair> params = new ArrayList<>();
        // The effect id goes under picture[effid], and the chosen photo's path goes under the name
        // image.
        params.add(new NameValuePair("picture[effid]", video.options.daeId));
        String fileName = "image";
        try {
            params.add(new NameValuePair(fileName, DoneVideo.chosenPhotoPath));
            // Any blend type other than "overlay" adds picture[merge]=true.
            if (!video.options.blendType.equals("overlay")) {
                params.add(new NameValuePair("picture[merge]", "true"));
                // Throws StringIndexOutOfBoundsException if maxPercent has no '%'. The
                // surrounding catch then aborts the upload.
                Utils.logInfo("mergeeeee", "mergeeeeee " + video.options.maxPercent.substring(0, video.options.maxPercent.lastIndexOf('%')));
            }
            // addRequestParams appends the video's remaining options and the notifyWhenDone flag
            // before the post to /main/create_pixanimator. An exception anywhere in this block is
            // logged with the effect id and is not retried here.
            video.addRequestParams(params, notifyWhenDone);
            post("/main/create_pixanimator", params);
        } catch (Exception e) {
            Utils.logError("upload", "file upload failed effect:" + video.options.daeId);
            Utils.logException(e);
        }
    }

    @Override
    protected String parseVideoUrl(ServerResponse response) {
        String videoUrl = null;
        try {
            // The whole response body becomes the URL, with no trimming. An exception while
            // reading it yields null.
            String serverResponse = response.getContent();
            videoUrl = serverResponse;
            Utils.logDebug("DoneVideo", "getVideoURL: " + videoUrl);
        } catch (Exception e) {
            Utils.logException(e);
            videoUrl = null;
        }
        return videoUrl;
    }

    @Override
    public String getFormat() {
        return video.options.outputFormat;
    }

    @Override
    protected String getPrefix(String videoPath) {
        Utils.logDebug("DoneVideo", "video_url: " + videoPath);
        String prefix = null;

        // Worked example: for a URL ending in /tmp/0_ab c_0.mp4, the text after the marker is "ab
        // c_0.mp4". It is cut before "_0" to give "ab c", and removing whitespace leaves "abc". A
        // null or non-http path gives null.
        if (videoPath != null && videoPath.startsWith("http")) {
            String pref_start = "/tmp/0_";
            String pref_end = "_0";
            // Adding 7 skips past the marker itself, because "/tmp/0_" is seven characters long.
            int startIndex = videoPath.indexOf(pref_start) + 7;
            String aux = videoPath.substring(startIndex);
            prefix = aux.substring(0, aux.indexOf(pref_end)).replaceAll("\\s+", "");
            Utils.logDebug("DoneVideo", "prefix: " + prefix);
        } else {
            Utils.logError("DoneVideo", "Invalid response url");
        }

        return prefix;
    }
}
