/*
 * Switches the render container to an OpenGL view. It hides the container and asks the activity
 * for its OpenGL view. If no view comes back, it runs the activity's error handler; otherwise it
 * adds the view to the container, which stays invisible.
 */
package com.obvotra.components.activities;

import android.view.View;
import android.widget.FrameLayout;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Utils;

class OpenGlLaunchRunnable implements Runnable {
    final UiPostRunnable parent;

    OpenGlLaunchRunnable(UiPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Utils.logDebug("DoneVideoActivity", "ENTRO EN RUNNABLE LAUNCH OPENGL ");

        parent.activity.findViewById(ResourceIds.render_container).setVisibility(View.INVISIBLE);

        parent.activity.openGlView = parent.activity.getOpenGlView();

        if (parent.activity.openGlView == null)
            parent.activity.errorRunnable.run();
        else {
            Utils.logDebug("DoneVideoActivity", "AFTER NEW OPENGL");

            FrameLayout lay = (FrameLayout) parent.activity.findViewById(ResourceIds.render_container);
            lay.addView(parent.activity.openGlView);
        }
    }
}
