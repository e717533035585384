/*
 * Runnable that clears the file cache, the image loader's disk cache and the shared cache
 * directory, in that order; clearAllData runs it on its own thread.
 */
package com.obvotra.components.util;

import android.app.Activity;

import com.obvotra.components.cache.FileCache;
import com.obvotra.components.image.GlideHelper;

final class ClearCacheTask implements Runnable {

	final Activity activity;

	ClearCacheTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FileCache.getInstance(activity).clearCache(activity);
		GlideHelper.clearDiskCache(activity);
		Utils.clearCache(activity);
	}
}
