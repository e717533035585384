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
						this.adapter.addOnMainThread(item);
					}
				} else {
					this.adapter.hasMore = false;
				}
			}
			// Checked on the UI thread, after the items posted above are added.
			((Activity)this.adapter.context).runOnUiThread(new Runnable() {
				public void run() {
					if(adapter.creations.isEmpty() && adapter.noMoreCallback != null) {
						adapter.noMoreCallback.run();
					}
				}
			});
		}
	}

}
