package com.obvotra.components.views;

import android.view.View;

/**
 * Ends a collapse once the hide animations have played: hides the content and, when attached
 * right, moves the panel back by the distance expand shifted it.
 */
class CollapseRunnable implements Runnable {
    final ExpandablePanel panel;

    CollapseRunnable(ExpandablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.content.setVisibility(View.INVISIBLE);
        if (panel.horizontalState == HorizontalState.ATTACH_RIGHT)
            panel.setX(panel.getX() + panel.slideDistance);
    }
}
