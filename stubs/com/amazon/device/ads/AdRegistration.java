package com.amazon.device.ads;

import android.content.Context;

/**
 * Stands in for Amazon Mobile Ads' AdRegistration, which can't be had here: there is no ad
 * network to register with, so these calls do nothing.
 */
public class AdRegistration {
	public static void enableTesting(boolean enable) {
	}

	public static void enableLogging(boolean enable) {
	}

	public static void setAppKey(String key) {
	}

	public static void registerApp(Context context) {
	}
}
