/*
 * Fake progress ticker for DoneVideo that raises the progress value one step at a time up to 99
 * and sleeps between steps. Each sleep is based on clip duration, quality and effect type. Using
 * audio reserves the last 10 steps, which use their own sleep formula. It stops early when the
 * progress bar is gone or the thread is interrupted.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.model.EffectType;

import static com.obvotra.components.util.Utils.logDebug;
import static com.obvotra.components.util.Utils.logException;

class DoneVideoProgressRunnable implements Runnable {

    final DoneVideo doneVideo;

    DoneVideoProgressRunnable(DoneVideo dv) {
        doneVideo = dv;
    }

    @Override
    public void run() {
        int current_progress = 0;
        int remaining_time;
        int process_framerate;
        int audio_percentage=0;
        if (doneVideo.audioPath!=null && !doneVideo.audioPath.equals(""))
        {
            //using audio, it takes 10% of total time
            audio_percentage=10;
        }

        if (doneVideo.options.extraResource == EffectType.BLENDER)
        {
            process_framerate = 18;
            if (doneVideo.options.quality.equals("large"))
                process_framerate = 6;

            // Blender effects start at 80, so with no audio remaining_time is 100 - 0 - 80 - 1 =
            // 19 and progress runs 81 to 99.
            current_progress = 80; 
            remaining_time = 100 - audio_percentage -current_progress - 1;
        }
        else {
            //process_framerate is a representation of the average amount of frames per second processed in the server
            process_framerate = 25;
            if (doneVideo.options.quality.equals("large")) process_framerate = 7;

            remaining_time = 100 - audio_percentage - 1;

        }
        
        logDebug("DoneVideo", "current_progress: "+current_progress+ ", remaining_time: "+remaining_time);
        	// The loop covers i from current_progress to 98, so onProgress receives 1 to 99 and
        	// never 100.
        	for (int i = current_progress; i+1 < 100; i++)
        {
            try {
                doneVideo.onProgress(true, i+1);
                if (i < 100-audio_percentage)
                {
                    // Example: duration 10, normal quality, no audio gives 10*25*500/25/99 = 50 ms
                    // per step in integer division, about 5 s in total.
                    Thread.sleep((doneVideo.duration*25*500)/process_framerate/remaining_time);
                }
                else {
                    // This branch runs only when audio_percentage is 10, because i stays below 100
                    // otherwise, so the division by audio_percentage never sees zero.
                    Thread.sleep((doneVideo.duration*25*500)/36/audio_percentage);
                }
            } catch (InterruptedException e) {
                logException(e);
                Thread.currentThread().interrupt();
                return;
            }
            // A null progress bar ends the ticker silently.
            if(doneVideo.getProgressBar()  == null)
                return;
        }
    }
}
