package com.obvotra.pixanimator;

import com.obvotra.components.model.EffectType;
import com.obvotra.components.util.Utils;
import com.obvotra.ffmpeg.CmdLine;

/**
 * Runs the encode on a worker thread; exactly one ffmpeg path is taken, chosen by the effect type.
 */
class VideoEncodeTask implements Runnable {

    final DoneVideo video;
    final String resultPath;
    final String resultName;

    VideoEncodeTask(DoneVideo video, String resultPath, String resultName) {
        this.video = video;
        this.resultPath = resultPath;
        this.resultName = resultName;
    }

    @Override
    public void run() {
        video.progressThread.start();
        Utils.logDebug("DoneVideo","chosenPhoto: " + DoneVideo.chosenPhoto + ", video_texture_output: "
                + video.videoTextureOutput + ", video_duration: "+ Integer.toString(video.videoDuration)
                + ", video_tmp: "+ video.videoTmp);


        // Blender effects blend the whole source video with the texture video; -shortest stops at
        // the shorter input.
        if (video.effect.type == EffectType.BLENDER) {
            if (CmdLine.getInstance().execute(new String[] {"-y", "-i", video.videoPath, "-i",
                    video.videoTextureOutput, "-filter_complex", "[0]format=rgb24[top];[1]format=rgb24[bot];" +
                    "[top][bot]blend=all_mode=multiply,format=rgb24", "-pix_fmt", "yuv420p",
                    "-vcodec", "libx264", "-f", "mp4", "-shortest", video.videoTmp})) {
                Utils.logDebug("DoneVideo","Trimming: success");
                video.videoPath = video.videoTmp;
            } else {
                Utils.logError("DoneVideo","Trimming: failure");

                // Only one automatic retry is allowed: canRetry is cleared before the retry is
                // posted, so a second failure reaches onFailure.
                if(video.canRetry) {
                    video.canRetry = false;
                    video.runOnUiThread(new BlendRetryClick(this));
                } else {
                    video.onFailure.run();
                }
                // Returns without stopping the progress thread or finishing the activity; the
                // retry or failure handler owns that.
                return;
            }
        }
        else {
            // If both aspect fields are integers this is integer division, e.g. 16/9 gives 1.0,
            // not 1.78.
            float ratio = video.effect.aspectWidth/video.effect.aspectHeight;

            video.buildPlaylist(ratio);
            //joins the playlist segments without re-encoding
            if (CmdLine.getInstance().execute(new String[] {"-y", "-f", "concat", "-i",
                    video.getExternalCacheDir() + "/" + "playlist.data", "-c", "copy",
                    video.concatOutput})) {
                Utils.logDebug("DoneVideo","Trimming: success");
            } else {
                Utils.logError("DoneVideo","Trimming: failure");

                if(video.canRetry) {
                    video.canRetry = false;
                    video.runOnUiThread(new TrimRetryClick(this));
                } else {
                    video.onFailure.run();
                }
                return;
            }

            // Transparency uses a plain overlay; every other mode is passed straight into the
            // blend filter's all_mode.
            String filter;
            if (video.effect.blendMode.equals("transparency"))
                filter = "overlay";
            else
                filter = "[0]format=rgb24[top];"
                        + "[1]format=rgb24[bot];"
                        + "[top][bot]blend=all_mode="+ video.effect.blendMode +",format=rgb24"; //string for encode

            // Clips the output to videoDuration seconds, because the concatenated playlist can run
            // longer.
            if(CmdLine.getInstance().execute(new String[] {"-y", "-i",
                    video.concatOutput, "-i", DoneVideo.chosenPhoto, "-filter_complex", filter, "-vcodec",
                    "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", "-t",
                    Integer.toString(video.videoDuration), video.videoTmp})){
                Utils.logDebug("DoneVideo","Trimming: success");
                video.videoPath = video.videoTmp;
            } else {
                Utils.logError("DoneVideo","Trimming: failure");

                if(video.canRetry) {
                    video.canRetry = false;
                    video.runOnUiThread(new EncodeRetryClick(this));
                } else {
                    video.onFailure.run();
                }
                return;
            }

        }

        // Stops the progress updates once encoding has succeeded on either path.
        if (video.progressThread != null && video.progressThread.isAlive())
            video.progressThread.interrupt();
        // An interrupt on this worker means the screen was abandoned, so it closes without
        // delivering a result.
        if (!Thread.currentThread().isInterrupted()) {
            video.finishActivity(resultPath, resultName);
        } else {
            video.finish();
        }
    }

}
