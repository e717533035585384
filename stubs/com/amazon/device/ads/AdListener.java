package com.amazon.device.ads;

/**
 * Stands in for Amazon Mobile Ads' AdListener.
 */
public interface AdListener {
	void onAdLoaded(AdLayout adLayout, AdProperties properties);

	void onAdFailedToLoad(AdLayout adLayout, AdError error);

	void onAdExpanded(AdLayout adLayout);

	void onAdCollapsed(AdLayout adLayout);
}
