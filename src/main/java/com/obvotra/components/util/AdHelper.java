/*
 * Creates, loads and tears down AdMob banners and interstitials, and registers and shows Amazon
 * banners, each only when AppConfig.sdkVersion is above 8. Every AdMob load goes through
 * buildAdRequest, which adds test devices and colour extras read from resources. showInterstitial
 * stores its ad in the shared static interstitial field, and InterstitialAdListener reads that
 * field back to show the ad once it loads. Banner callers keep the returned view and pass it to
 * pauseAdView, resumeAdView and clearAdView, while showAmazonBanner installs a listener that falls
 * back to an AdMob banner on failure.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.leakfixes.AdMobActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Utility class for ads initialization
 */
public class AdHelper {

    /**
     * Holds the interstitial from the latest showInterstitial call, and each call replaces it;
     * InterstitialAdListener shows whatever this points to when a load finishes.
     */
    static InterstitialAd interstitial;

    //Create Interstitial Listener
    public static AdListener createInterstitialListener() {
        // Returns null when sdkVersion is 8 or lower, the same gate under which showInterstitial
        // does nothing.
        if (AppConfig.sdkVersion > 8) {
            return new InterstitialAdListener();
        }
        else return null;
    }

    /*
     * Method for show made with Admob for the Interstiatial ad
     */
    public static void showInterstitial(Activity act, final String INTERSTITIAL_CODE, AdListener listener) {
        if (AppConfig.sdkVersion > 8) {
            // The ad is created on the activity held by AdMobActivity, while the request below
            // takes its resources and device id from act.
            interstitial = new InterstitialAd(AdMobActivity.getActivity());
            interstitial.setAdUnitId(INTERSTITIAL_CODE);

            AdRequest adRequest = buildAdRequest(act);

            interstitial.setAdListener(listener);

            // A NullPointerException during load is logged and swallowed, so the caller sees no
            // error and the field still holds the new ad.
            try {
                interstitial.loadAd(adRequest);

            } catch (NullPointerException e) {
                Utils.logErrorWithThrowable("Ads", "Interstitial failed to load NPE", e);
            }
        }
    }

    //Utility method to hash device id
    public static final String md5Hex (String message) {
        // Hashes the bytes of message in the platform default charset and renders the 16-byte
        // digest as 32 lowercase hex characters; message must not be null. If MD5 is unavailable,
        // the error is logged and the empty string is returned.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] b = md.digest();

            StringBuffer buf = new StringBuffer();
            for (int i=0; i<b.length; i++) {
                // Masking with 0xff maps the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as "ff" rather than "ffffffff". Values below 16 print as one digit, so
                // byte 10 gives "a" and is padded to "0a".
                int val = b[i];
                val &= 0xff;
                String s = Integer.toHexString(val);
                while (s.length() < 2) s = "0" + s;
                buf.append(s);
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            Utils.logErrorWithThrowable("Ads", "No such algorithm MD5", e);
            return "";
        }
    }

    /**
     * Builds the request shared by banners and interstitials: the emulator, every id in
     * AppConfig.testDeviceIds and, on debug builds, this device are all marked as test devices.
     */
    private static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        for (String id : AppConfig.testDeviceIds) {
            adRequestBuilder.addTestDevice(id);
        }

        if (AppConfig.debugBuild) {
            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // This device's ANDROID_ID is MD5-hashed and uppercased to form its test device id.
            adRequestBuilder.addTestDevice(md5Hex(deviceId).toUpperCase(Locale.US));
        }

        Utils.logDebug("Ads", "color bg " + Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_bg)));
        Utils.logDebug("Ads", "color top " + Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_bg_top)));
        Utils.logDebug("Ads", "color border " + Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_border)));
        Utils.logDebug("Ads", "color text " + Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_text)));
        // Each colour is sent as the unpadded hex of its ARGB int. For example, 0xFF336699 becomes
        // "ff336699", but 0x00112233 becomes "112233", because toHexString drops leading zeros.
        Bundle extras = new Bundle();
        extras.putString("color_bg", Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_bg)));
        extras.putString("color_bg_top", Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_bg_top)));
        extras.putString("color_border", Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_border)));
        extras.putString("color_link", Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_link)));
        extras.putString("color_text", Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_text)));
        extras.putString("color_url", Integer.toHexString(context.getResources().getColor(ColorResourceIds.ad_url)));
        adRequestBuilder.addNetworkExtras(new AdMobExtras(extras));

        return adRequestBuilder.build();
    }

    /**
     * Empties the container and destroys the AdView. Either argument may be null, but a non-null
     * mAdView must be a LinearLayout, or the cast throws ClassCastException. Nothing happens when
     * sdkVersion is 8 or lower.
     */
    public static void clearAdView(View mAdView,AdView adView) {
        if (AppConfig.sdkVersion > 8) {
            LinearLayout myAdMob = (LinearLayout) mAdView;
            if (myAdMob != null) {
                myAdMob.removeAllViews();
            }
            if (adView != null)
                adView.destroy();
        }
    }

    public static void clearAdViewById(Activity act, int id, AdView adView) {
        LinearLayout mAdView = (LinearLayout) act.findViewById(id);
        clearAdView(mAdView, adView);
    }

    /**
     * The view found by idAdView is the container that receives the banner, while the view found
     * by mAdViewId only supplies the width.
     */
    public static AdView showAdMobBannerById(Activity act, int mAdViewId, int idAdView, String AdKeyCode) {
        LinearLayout mAdView = (LinearLayout) act.findViewById(idAdView);
        return showAdMobBanner(act, act.findViewById(mAdViewId), mAdView, AdKeyCode);
    }

    public static AdView showAdMobBanner(Activity act, View mAdView, LinearLayout mOverallLayout, String AdKeyCode) {
        return showAdMobBannerSized(act, mAdView, mOverallLayout, AdKeyCode, null);
    }

    public static AdView showAdMobBannerSized(Activity act, View mAdView, LinearLayout mOverallLayout, String AdKeyCode, AdSize sizeRequested) {
        AdView adView = null;
        if (AppConfig.sdkVersion > 8 ) {

            // The width defaults to the display width in pixels and switches to mAdView's width
            // once that view has been laid out wider than 0. Before layout, getWidth returns 0, so
            // the display width is used.
            DisplayMetrics metrics = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;

            if (mAdView != null && mAdView.getWidth()>0) {
                width = mAdView.getWidth();
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            Utils.logDebug("Show_ads", "width: " + width);


            // Both the ad view and its request use AdMobActivity's activity when one is held, and
            // act otherwise.
            if (AdMobActivity.getActivity() != null)
                adView = new AdView(AdMobActivity.getActivity());
            else
                adView=new AdView(act);

            adView.setAdUnitId(AdKeyCode);
            adView.setLayoutParams(params);

            // && binds tighter than ||, so this reads (landscape and manufacturer match) or
            // tablet. Any tablet gets FULL_BANNER, and a non-tablet in portrait gets SMART_BANNER.
            if (Utils.isLandscape(act.getApplicationContext()) && Utils.isDeviceManufacturerMatch() || Utils.isTablet(act)) {
                adView.setAdSize(AdSize.FULL_BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
            // Failures are only logged. NoClassDefFoundError is an Error rather than an Exception,
            // so it needs its own catch. If loadAd throws, addView is skipped and the banner is
            // never attached.
            try {
                if (AdMobActivity.getActivity() != null)
                    adView.loadAd(buildAdRequest(AdMobActivity.getActivity()));
                else adView.loadAd(buildAdRequest(act));
                mOverallLayout.addView(adView);

            } catch (Exception e) {
                Utils.logError("GoogleShowAd", "exception showing ad1");
                Utils.logException(e);
            } catch (NoClassDefFoundError e) {
                Utils.logError("GoogleShowAd", "new google admob error");
                Utils.logException(e);
            }
            // The container is made visible even when loading or attaching failed.
            mOverallLayout.setVisibility(View.VISIBLE);
        }
        // Null comes back only when sdkVersion is 8 or lower; otherwise the AdView is returned
        // even after a failed load, so callers can still pause, resume or destroy it.
        return adView;
    }

    /**
     * Debug builds switch on Amazon test mode and logging before the app key is set and the app is
     * registered.
     */
    public static void initAmazonAds(Activity act, String appkey) {
        if (AppConfig.sdkVersion > 8) {
            Utils.logInfo("Amazon Mobile", "entering ad registration");
            if (AppConfig.debugBuild) {
                AdRegistration.enableTesting(true);
                AdRegistration.enableLogging(true);
            }
            AdRegistration.setAppKey(appkey);
            AdRegistration.registerApp(act.getApplicationContext());
        }
    }

    public static AdLayout showAmazonBanner(Activity act, View mAdView, LinearLayout mOverallLayout, String AdKeyCode) {
        AdLayout answer = null;
        if (AppConfig.sdkVersion > 8) {
            // Landscape gets a 728x90 banner; otherwise it is replaced by a 300x50 one before
            // anything uses it.
            AdLayout adView = new AdLayout(act, com.amazon.device.ads.AdSize.SIZE_728x90);

            if (!Utils.isLandscape(act.getApplicationContext()))
                adView = new AdLayout(act, com.amazon.device.ads.AdSize.SIZE_300x50);

            // AdKeyCode is not used for the Amazon ad itself. The listener keeps it as the AdMob
            // unit id for the fallback banner it shows if this ad fails to load.
            adView.setListener(new AmazonBannerListener(mOverallLayout, act, mAdView, AdKeyCode));

            mOverallLayout.setVisibility(View.VISIBLE);

            AdTargetingOptions adOptions = new AdTargetingOptions();
            mOverallLayout.addView(adView);
            // Call load Ad here
            adView.loadAd(adOptions);

            answer = adView;
        }
        return answer;
    }

    /**
     * pauseAdView and resumeAdView ignore null, so callers may pass the null that the show methods
     * return when sdkVersion is low.
     */
    public static void pauseAdView(AdView adView) {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void resumeAdView(AdView adView) {
        if (adView != null) {
            adView.resume();
        }
    }
}
