/*
 * Builds the final video with FFmpeg commands run through CmdLine while DoneVideo's progress
 * thread runs. For a BLENDER effect, one pass multiplies the texture over the current output.
 * Otherwise it writes a playlist, joins its segments without re-encoding, then overlays or blends
 * the chosen photo over the result, cut to the video duration. The first failed step posts one
 * share-button click to the UI thread and clears canRetry; a later failure runs errorRunnable. On
 * success it stops the progress thread and finishes DoneVideo with the result path and name.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.model.EffectType;
import com.obvotra.components.util.Utils;
import com.obvotra.ffmpeg.CmdLine;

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
        // Started before any command runs; failure paths return without interrupting it.
        video.progressThread.start();
        Utils.logDebug("DoneVideo","chosenPhoto: " + DoneVideo.chosenPhotoPath + ", video_texture_output: "
                + video.texturePath + ", video_duration: "+ Integer.toString(video.duration)
                + ", video_tmp: "+ video.tempPath);


        if (video.options.extraResource == EffectType.BLENDER) {
            // -shortest ends the output with the shorter input; the result is written to tempPath,
            // which then becomes videoOutput.
            if (CmdLine.getInstance().execute(new String[] {"-y", "-i", video.videoOutput, "-i",
                    video.texturePath, "-filter_complex", "[0]format=rgb24[top];[1]format=rgb24[bot];" +
                    "[top][bot]blend=all_mode=multiply,format=rgb24", "-pix_fmt", "yuv420p",
                    "-vcodec", "libx264", "-f", "mp4", "-shortest", video.tempPath})) {
                Utils.logDebug("DoneVideo","Trimming: success");
                video.videoOutput = video.tempPath;
            } else {
                Utils.logError("DoneVideo","Trimming: failure");

                // canRetry is cleared before posting the click, so only the first failure retries
                // and any later failure goes to errorRunnable; the same rule holds for the two
                // steps below.
                if(video.canRetry) {
                    video.canRetry = false;
                    video.runOnUiThread(new BlendRetryClick(this));
                } else {
                    video.errorRunnable.run();
                }
                return;
            }
        }
        else {
            // How many times the texture, options.defaultDuration seconds long, fits in the video.
            float ratio = (float) video.duration/video.options.defaultDuration;

            // For example, duration 25 with defaultDuration 10 gives ratio 2.5, which is rounded
            // up to 3 for writePlaylist. The float cast keeps the division from truncating.
            video.writePlaylist((int) Math.ceil(ratio));
            //joins the playlist segments without re-encoding
            if (CmdLine.getInstance().execute(new String[] {"-y", "-f", "concat", "-i",
                    video.getExternalCacheDir() + "/" + "playlist.data", "-c", "copy",
                    video.concatPath})) {
                Utils.logDebug("DoneVideo","Trimming: success");
            } else {
                Utils.logError("DoneVideo","Trimming: failure");

                if(video.canRetry) {
                    video.canRetry = false;
                    video.runOnUiThread(new TrimRetryClick(this));
                } else {
                    video.errorRunnable.run();
                }
                return;
            }

            String filter;
            // "transparency" uses a plain overlay. Any other blendType string goes in as the blend
            // all_mode, so it must be a mode that FFmpeg's blend filter accepts.
            if (video.options.blendType.equals("transparency"))
                filter = "overlay";
            else
                filter = "[0]format=rgb24[top];"
                        + "[1]format=rgb24[bot];"
                        + "[top][bot]blend=all_mode="+ video.options.blendType +",format=rgb24"; //string for encode

            // -t cuts the output to video.duration seconds, since the joined clip can run longer.
            if(CmdLine.getInstance().execute(new String[] {"-y", "-i",
                    video.concatPath, "-i", DoneVideo.chosenPhotoPath, "-filter_complex", filter, "-vcodec",
                    "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", "-t",
                    Integer.toString(video.duration), video.tempPath})){
                Utils.logDebug("DoneVideo","Trimming: success");
                video.videoOutput = video.tempPath;
            } else {
                Utils.logError("DoneVideo","Trimming: failure");

                if(video.canRetry) {
                    video.canRetry = false;
                    video.runOnUiThread(new EncodeRetryClick(this));
                } else {
                    video.errorRunnable.run();
                }
                return;
            }

        }

        // Interrupts the progress thread only if it is still running.
        if (video.progressThread != null && video.progressThread.isAlive())
            video.progressThread.interrupt();
        // If this thread itself was interrupted, DoneVideo closes with finish() instead of
        // finishActivity with the result.
        if (!Thread.currentThread().isInterrupted()) {
            video.finishActivity(resultPath, resultName);
        } else {
            video.finish();
        }
    }

}
