/*
 * Animation listener for the loader view's overlay. It makes overlayBg visible as soon as the
 * overlay animation starts, so the background shows from the first frame. It only logs the end and
 * ignores repeats.
 */
package com.obvotra.components.views;

import android.view.View;
import android.view.animation.Animation;

import com.obvotra.components.util.Utils;

class OverlayAnimationListener implements Animation.AnimationListener {
    final LoaderImageView loaderView;

    OverlayAnimationListener(LoaderImageView loaderImageView) {
        loaderView = loaderImageView;
    }

    public void onAnimationStart(Animation mAnimation) {
        Utils.logDebug("LoaderImageView", "overlay onAnimationStart");
        loaderView.overlayBg.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation mAnimation) {
        Utils.logDebug("LoaderImageView", "overlay onAnimationEnd");
    }

    public void onAnimationRepeat(Animation mAnimation) {
    }
}
