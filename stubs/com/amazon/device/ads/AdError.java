package com.amazon.device.ads;

/**
 * Stands in for Amazon Mobile Ads' AdError: why an ad did not load.
 */
public class AdError {
	final String message;

	AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
