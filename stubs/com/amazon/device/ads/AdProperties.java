package com.amazon.device.ads;

/**
 * Stands in for Amazon Mobile Ads' AdProperties, the properties of a loaded ad.
 */
public class AdProperties {
}
