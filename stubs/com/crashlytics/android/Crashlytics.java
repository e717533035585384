// Stands in for Crashlytics (crash reporting service): what would be reported is written to the log.
package com.crashlytics.android;

public class Crashlytics {

	public static void logException(Throwable throwable) {
		android.util.Log.e("Crashlytics", "logException", throwable);
	}
}
