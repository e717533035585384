/*
 * Runnable that sends a GET request to one URL when run and discards the response.
 */
package com.obvotra.components.grid;

import com.obvotra.components.network.HttpUtils;

class UrlOpenTask implements Runnable{
	String url;
	public UrlOpenTask(String url) {
		this.url = url;
		
	}

	@Override
	public void run() {
		HttpUtils.get(url);
	}
};
