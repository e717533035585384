/*
 * Switches to the activity's UI thread and runs the OpenGL launch there, which reaches the
 * activity through this runnable.
 */
package com.obvotra.components.activities;

/**********************************
 * Runnable that shows the rendered video in OpenGL
 *****************************/
class UiPostRunnable implements Runnable {
    final DoneVideoActivity activity;

    UiPostRunnable(DoneVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new OpenGlLaunchRunnable(this));
    }
}
