/*
 * Application class that starts analytics, honours the saved opt-out, builds a Volley request
 * queue backed by an OkHttp NetworkStack, and applies LeakFixes at startup. Under memory pressure
 * it logs memory statistics and clears or trims Glide's memory cache. A static flag, set and read
 * through setActive and getActive, is kept here for other code to share.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.leakfixes.LeakFixes;
import com.obvotra.components.network.NetworkStack;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.Utils;

public class MLApplication extends Application {
      /**
       * Stays null when AppConfig.sdkVersion is 8 or lower, because onCreate then builds no queue.
       */
      private com.android.volley.RequestQueue requestQueue;

      // Use this to get the queue from anywhere that has a Context
      public static com.android.volley.RequestQueue getRequestQueue(Context context) {
            // Returns null whenever AppConfig.useRequestQueue is off. Otherwise the application
            // context is cast to MLApplication, so this class must be the app's Application.
            if (AppConfig.useRequestQueue)
                  return ((MLApplication) context.getApplicationContext()).requestQueue;
            else
                  return null;
      }

      @Override
      public void onCreate() {
            super.onCreate();
            Analytics.initAnalytics(this);
            // The opt-out chosen in settings holds at every start.
            if (!android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sendappusageoption", true))
                  Analytics.optOutAnalytics(this);
            // The queue built here is stored in requestQueue for getRequestQueue.
            if (AppConfig.sdkVersion > 8)
            	requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.getApplicationContext(),
						new NetworkStack(new com.squareup.okhttp.OkHttpClient()));
            LeakFixes.fixStaticLeaks(this);
            LeakFixes.fixContextLeaks(this);
      }
      
      /**
       * Plain static with no synchronization; each call to setActive simply replaces the value.
       */
      private static boolean active;
      
      public static void setActive(boolean act){
            active=act;
      }
      public static boolean getActive(){
            return active;
      }
      
		@Override
		public void onLowMemory()
		{
			Utils.logError("MLApplication",
					"LOOOOOOOOOOOOWWWWWWWWWWWWWWWWW MEMORY!!!!!!!!!!!!!!!!!!!");
			// Stats are logged before the Glide cache is cleared, so the log shows memory use
			// under pressure.
			CacheUtils.logMemoryStats(this.getApplicationContext());
	        GlideHelper.clearMemoryCache(this.getApplicationContext());
			super.onLowMemory();
		}

		@SuppressLint("NewApi")
		@Override
		public void onTrimMemory(int level)
		{
			CacheUtils.logMemoryStats(this.getApplicationContext());
	        // Glide gets the raw level before the level is logged.
	        GlideHelper.trimMemory(this.getApplicationContext(), level);
			Utils.logError("MLApplication",
					"TRIM MEMORY!!!!!!!!!!!!!!!!!!!");
			// The switch only logs the level. super.onTrimMemory is called only inside this check,
			// so on SDK versions below 14 the framework method is not called.
			if (AppConfig.sdkVersion >= 14) {
				switch (level) {
					case TRIM_MEMORY_RUNNING_MODERATE:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_RUNNING_MODERATE!!!!!!!!!!!!!!!!!!!");
						break;
					case TRIM_MEMORY_RUNNING_LOW:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_RUNNING_LOW!!!!!!!!!!!!!!!!!!!");
						break;
					case TRIM_MEMORY_RUNNING_CRITICAL:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_RUNNING_CRITICAL!!!!!!!!!!!!!!!!!!!");
						break;
					case TRIM_MEMORY_UI_HIDDEN:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_UI_HIDDEN!!!!!!!!!!!!!!!!!!!");
						break;
					case TRIM_MEMORY_BACKGROUND:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_BACKGROUND!!!!!!!!!!!!!!!!!!!");
						break;
					case TRIM_MEMORY_MODERATE:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_MODERATE!!!!!!!!!!!!!!!!!!!");
						break;
					case TRIM_MEMORY_COMPLETE:
						Utils.logError("MLApplication",
								"TRIM_MEMORY_COMPLETE!!!!!!!!!!!!!!!!!!!");
						break;
				}
				super.onTrimMemory(level);
			}
		}
}
