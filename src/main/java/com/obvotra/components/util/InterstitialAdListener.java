/*
 * Shows the ad in AdHelper.interstitial as soon as a load completes, which ties this listener to
 * ads started through AdHelper.showInterstitial. Load failures, leaving the app and closing the ad
 * are only logged.
 */
package com.obvotra.components.util;

import com.google.android.gms.ads.AdListener;

/**
 * AdListener for intestitial ads
 */
final class InterstitialAdListener extends AdListener {
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Utils.logDebug("Ads", "Loaded interstitial");

        if (AdHelper.interstitial.isLoaded()) {
            AdHelper.interstitial.show();
        }
    }

    @Override
    public void onAdFailedToLoad (int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Utils.logDebug("Ads", "Load interstitial failed. Error Code:" + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Utils.logDebug("Ads", "Interstitial Ad left application");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Utils.logDebug("Ads", "Interstitial Ad closed");
    }
}
