/*
 * Gesture listener that drags the custom panel layout's button panel by each move event's delta,
 * but only while the layout's moveMode is on. It reports every move as handled, whether or not it
 * moved anything.
 */
package com.obvotra.components.views;

import com.obvotra.components.util.gesture.GestureEvent;
import com.obvotra.components.util.gesture.GestureListener;

class PanelDragListener extends GestureListener {
    final CustomPanelLayout panel;

    PanelDragListener(CustomPanelLayout customPanelLayout) {
        panel = customPanelLayout;
    }

    @Override
    public boolean onMove(GestureEvent e) {
        if (panel.moveMode) {
            panel.buttonPanel.setX(panel.buttonPanel.getX() + e.getDelta().x);
            panel.buttonPanel.setY(panel.buttonPanel.getY() + e.getDelta().y);

            panel.buttonPanel.invalidate();
        }

        return true;
    }
}
