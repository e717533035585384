package com.obvotra.components.utils;

import com.obvotra.components.util.AppConfig;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {
	public static final int sdkVersion = AppConfig.sdkVersion;
}
