package com.obvotra.components.grid;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

/**
 * Acts as a one-shot layout hook. On the first global layout pass it applies the list padding for
 * the stored position, then unregisters itself so later layouts do not repeat the work.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewTreeObserver observer;
    final int position;
    final LazyMenuAbs fragment;
    final View view;

    /**
     * The observer and the view are both kept. The observer captured at registration can stop
     * being alive, and the view can then supply its current observer instead.
     */
    GlobalLayoutListener(LazyMenuAbs fragment, int i, ViewTreeObserver viewTreeObserver, View view) {
        this.fragment = fragment;
        this.position = i;
        this.observer = viewTreeObserver;
        this.view = view;
    }

    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        fragment.setListLeftPadding(this.position);
        Utils.logDebug("LazyMenuAbs", "entering onGlobalLayout!!");
        // Below API 16 only the older removeGlobalOnLayoutListener exists. From 16 on,
        // removeOnGlobalLayoutListener is used.
        if (AppConfig.sdkVersion < 16) {
            // A ViewTreeObserver that is no longer alive throws if it is used. The removal then
            // goes through the view's current observer.
            if (this.observer.isAlive()) {
                this.observer.removeGlobalOnLayoutListener(this);
            } else {
                this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } else if (this.observer.isAlive()) {
            this.observer.removeOnGlobalLayoutListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
