/*
 * Background job that posts PickText's text parameters to the render server, reads the image URL
 * from the response, prepares a cache file and hands the download to PickTextUploadDoneTask on the
 * UI thread. The loading flag, set by the cancel listener, turns every outcome into
 * refreshRunnable; otherwise success starts the download and failure posts retryRunnable.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.components.util.Utils;

import java.io.File;
import java.util.ArrayList;

class PickTextUploadTask implements Runnable {

    final PickText owner;

    PickTextUploadTask(PickText text) {
        this.owner = text;
    }

    @Override
    public void run() {
        ArrayList nameValuePairs = new ArrayList<>();
        owner.addTextParams(nameValuePairs);

        String server = ServerResolver.getRenderServer(owner);
        // Without a resolved render server the server error dialog is shown.
        if(server==null){
            InternetUtils.showServerErrorDialog(owner);
        }
        try {
            String url = server + "/main/create_superbanner";
            Utils.logDebug("PickText", "post url: " + url);

            ServerResponse response = HttpUtils.post(url, nameValuePairs);
            Utils.logDebug("post", "post done");

            Utils.logDebug("post", "response: " + response);

            String imageURL = owner.getResultImagePath(response);
            Utils.logDebug("post", "text created imageurl: " + imageURL);

            // The temp path is built in the app cache directory with the prefix text; imageFile
            // must be set before the download task, which reads it, is posted.
            String imageFilePath = FileSaver.tempFilePath(owner, Utils.getCacheDirectory(owner).getAbsolutePath(), "text", "", 20);
            owner.imageFile = new File(imageFilePath);

            if (!owner.loading){
                owner.runOnUiThread(new PickTextUploadDoneTask(this,imageURL));
            }
            else owner.runOnUiThread(owner.refreshRunnable);

        } catch (Exception e1) {
            // Any exception from the post, response parsing or file setup lands here, and it is
            // logged after the UI task is posted.
            if (!owner.loading)
                owner.runOnUiThread(owner.retryRunnable);
            else
                owner.runOnUiThread(owner.refreshRunnable);
            Utils.logException(e1);
        }
    }
}
