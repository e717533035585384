package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stands in for Amazon Mobile Ads' banner view, which can't be had here. The ad network is never
 * reached, so each load ends, after the caller returns, in onAdFailedToLoad.
 */
public class AdLayout extends FrameLayout {
	final AdSize adSize;
	AdListener listener;

	public AdLayout(Activity activity, AdSize adSize) {
		super(activity);
		this.adSize = adSize;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(AdLayout.this, new AdError("No ad network here"));
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
