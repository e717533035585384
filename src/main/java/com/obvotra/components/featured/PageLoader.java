package com.obvotra.components.featured;

import android.app.Activity;

/**
 * Loads the next page of creations into the adapter
 *
 */
class PageLoader implements Runnable {
	
	final CreationsAdapter adapter;
	
	PageLoader(CreationsAdapter adapter){
		super();
		this.adapter = adapter;
	}

	public void run() {
		synchronized (this.adapter.lock) {
			// Once hasMore is false, later loads skip the fetch and only check the empty-list
			// callback.
			if (this.adapter.hasMore) {
				// get and add new items
				CreationItem[] readItems = this.adapter.fetchPage(this.adapter.context);
				// A null or empty page sets hasMore to false and ends paging for good until reset.
				if (readItems != null && readItems.length > 0) {
					CreationItem[] arr = readItems;
					int len = arr.length;
					for (int i = 0; i < len; i++) {
						CreationItem item = arr[i];
						// Items are added on the UI thread, so the list may still be empty when
						// the check below runs, even if items were fetched.
						this.adapter.addOnMainThread(item);
					}
				} else {
					this.adapter.hasMore = false;
				}
			}
			if(this.adapter.creations.isEmpty() && this.adapter.noMoreCallback != null) {
				((Activity)this.adapter.context).runOnUiThread(this.adapter.noMoreCallback);
			}
		}
	}

}
