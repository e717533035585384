/*
 * Lazily created single instance that builds FrameAnimation objects for ImageViews, passing itself
 * as their manager. createAnimation fixes the rate at 15 fps, so frames change about every 66 ms
 * (1000 / 15 in integer math).
 */
package com.obvotra.components.image;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;

@SuppressLint("NewApi")
public class FrameAnimatorManager {
    private static FrameAnimatorManager instance = null;
    public int defaultFps = 30;
    private int[] frames = new int[]{DrawableRes.icon_favorite,
            DrawableRes.icon_favorite, DrawableRes.icon_favorite};
    private int[] placeholderFrames = new int[]{DrawableRes.icon_favorite,
            DrawableRes.icon_favorite, DrawableRes.icon_favorite};

    private FrameAnimatorManager() {
    }

    /**
     * The instance is created on the first call and returned unchanged afterwards.
     */
    public static FrameAnimatorManager getInstance() {
        if (instance == null)
            instance = new FrameAnimatorManager();
        return instance;
    }

    public FrameAnimation createAnimation(ImageView imageView, int[] frames) {
        return new FrameAnimation(this, imageView, frames, 15);
    }
}
