/*
 * Fetches one page of banners on a background thread, posts each one to the activity's grid, then
 * advances the page counter. It shares the activity's page, loading and selectedId fields. The
 * activity's startLoading locks this task before resetting page and loading, and run is
 * synchronized on the same task, so a reset waits for a fetch in progress.
 */
package com.obvotra.components.optionlist;

import android.app.Activity;
import android.content.Intent;

import com.obvotra.components.util.Utils;

/**
 * Asynchronous task that handles fetching of new pages
 *
 */
class AdLoaderTask implements Runnable {

    final TextureOptionListActivity activity;

    /**
     * Constructor
     *
     * @param activity TextureOptionListActivity
     */
    AdLoaderTask(TextureOptionListActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void run() {
        // Once a page comes back empty or fails, loading stays false and later runs do nothing
        // until startLoading sets it again.
        if (activity.loading) {
            Banner[] banners = activity.fetchBanners(activity.page);
            if (banners == null || banners.length <= 0)
                activity.loading = false;
            else {
                for (int i = 0; i < banners.length; i++) {
                    Banner banner = banners[i];
                    // Null slots come from search results that fetchBanners filtered out.
                    if (banner != null) {
                        if (i == 0 && activity.page == 1 && activity.selectedId.equals("None")) {
                            // nothing selected yet: return the first item as the selection
                            Utils.logDebug("OptionListTexturesAbs", "old_selection entry");
                            Intent data = new Intent();
                            data.putExtra("selected_id", banner.effectId);
                            data.putExtra("selected_name", banner.title);
                            activity.setResult(Activity.RESULT_OK, data);
                        }
                        if(!banner.effectId.equals("")) {
                            activity.postSimpleItem(banner.title, activity.buildPreviewUrl(banner.effectId), banner.effectId, banner.paid);
                        }
                    }
                }
                activity.page++;
            }
        }
    }

}
