/*
 * Falls back from a failed Amazon banner to an AdMob banner in the same container, and keeps the
 * resulting AdView in bannerView; the loaded, expanded and collapsed callbacks do nothing.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdView;

/**
 * Banner listener for Amazon
 */
class AmazonBannerListener implements AdListener {

    final LinearLayout mOverallLayout;
    final Activity act;
    final View mAdView;
    final String AdKeyCode;
    public AdView bannerView;

    AmazonBannerListener(LinearLayout mOverallLayout, Activity act, View mAdView, String adKeyCode) {
        this.mOverallLayout=mOverallLayout;
        this.act=act;
        this.mAdView=mAdView;
        this.AdKeyCode=adKeyCode;
    }

    @Override
    public void onAdFailedToLoad(AdLayout adLayout, AdError error) {
        // Removes everything the container holds, including the failed Amazon view. It then
        // destroys the previous fallback banner, if one exists (null on the first failure), before
        // showing a new AdMob banner with the stored unit id.
        AdHelper.clearAdView(mOverallLayout, bannerView);
        bannerView = AdHelper.showAdMobBanner(act, mAdView, mOverallLayout, this.AdKeyCode);
    }

    @Override
    public void onAdLoaded(AdLayout adLayout, AdProperties properties) {

    }

    @Override
    public void onAdExpanded(AdLayout adLayout) {

    }

    @Override
    public void onAdCollapsed(AdLayout adLayout) {

    }
}
