package com.obvotra.components.views;

import android.view.View;

/**
 * The panel's toggle button: collapses an expanded panel, expands a collapsed one.
 */
class ToggleClickListener implements View.OnClickListener {
    final ExpandablePanel panel;

    ToggleClickListener(ExpandablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.expanded)
            panel.collapse();
        else
            panel.expand();
    }
}
