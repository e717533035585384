package com.amazon.device.ads;

/**
 * Stands in for Amazon Mobile Ads' AdSize: a banner size in dp.
 */
public class AdSize {
	public static final AdSize SIZE_300x50 = new AdSize(300, 50);
	public static final AdSize SIZE_728x90 = new AdSize(728, 90);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
