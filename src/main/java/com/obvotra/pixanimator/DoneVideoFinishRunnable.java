/*
 * Completion step for DoneVideo: blender effects hand the result to uploadVideos, and every other
 * effect logs the chosen photo and calls onDone with two null arguments.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.model.EffectType;

import static com.obvotra.components.util.Utils.logDebug;

class DoneVideoFinishRunnable implements Runnable {

    final DoneVideo doneVideo;

    DoneVideoFinishRunnable(DoneVideo dv) {
        doneVideo = dv;
    }

    @Override
    public void run() {
        //if the effect is in blender mode, send the videos to server
        if (doneVideo.options.extraResource == EffectType.BLENDER) {
            doneVideo.uploadVideos();
            return;
        }
        else {
            logDebug("DoneVideo", "chosenPhoto: "+DoneVideo.chosenPhotoPath);
            doneVideo.onDone(null, null);
            return;
        }
    }
}
