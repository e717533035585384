/*
 * Handles taps by loading a medium thumbnail URL and its large version into a fixed ImageView,
 * holding the activity only through a weak reference.
 */
package com.obvotra.components.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.Utils;

import java.lang.ref.WeakReference;

/**
 * Image thumbnail click listener
 */
class LargeThumbClickListener implements View.OnClickListener {

    private ImageView imageView;
    private WeakReference activityRef;
    private String url;

    public LargeThumbClickListener(Activity activity, ImageView imageView, String url) {
        activityRef = new WeakReference(activity);
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Utils.logDebug("LazyAdapterGridAdvanced", "loading large thumb for " + url);

        // String.replace swaps every "md" in the URL, so thumbs/md_12.jpg becomes
        // thumbs/lg_12.jpg, and any other "md" in the URL changes too.
        String urlLarge = url.replace("md","lg");

        GlideHelper.loadLargeThumb((Context) activityRef.get(),
                url,
                urlLarge,
                imageView,
                DrawableRes.no_thumb);
    }

}
