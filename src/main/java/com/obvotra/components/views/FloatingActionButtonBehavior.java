/*
 * Keeps a FloatingActionsMenu clear of a sliding panel by tying the menu's vertical offset to any
 * LinearLayout sibling in the CoordinatorLayout. layoutDependsOn picks such siblings through
 * isPanelView. Each time one of them moves, onDependentViewChanged runs updateTranslation, which
 * lifts the menu by the part of the panel that is showing.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obvotra.components.util.Utils;

public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior {

	@Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast assumes this behavior is attached only to a FloatingActionsMenu; on any other
        // view it throws ClassCastException.
        return isPanelView(parent, (FloatingActionsMenu)child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTranslation(parent, (FloatingActionsMenu) child, dependency);
    }

    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {

    }

    public boolean isPanelView(CoordinatorLayout parent, FloatingActionsMenu child, View dependency){
        return dependency instanceof LinearLayout;
    }

    public boolean updateTranslation(CoordinatorLayout parent, FloatingActionsMenu child, View dependency){
        Utils.logDebug("FloatingActionButtonBehavior", "panel_right: " + dependency.getRight() + ", child.getLeft(): " + child.getLeft());
        // This branch is taken when the panel's right edge passes the menu's left edge, so they
        // overlap horizontally. A 200px panel at translationY 0 gives min(0, -200), lifting the
        // menu 200px. The same panel slid down by 200 gives 0, so the menu goes back to rest.
        if (dependency.getRight() > child.getLeft())
            child.setTranslationY(Math.min(0.0f, dependency.getTranslationY() - dependency.getHeight()));
        else
            child.setTranslationY(Math.min(0.0f, dependency.getTranslationY() + dependency.getHeight()));

        // Returning true tells the CoordinatorLayout that the child's position changed.
        return true;
    }
}
