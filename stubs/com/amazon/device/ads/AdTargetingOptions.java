package com.amazon.device.ads;

/**
 * Stands in for Amazon Mobile Ads' AdTargetingOptions; no targeting is set.
 */
public class AdTargetingOptions {
}
