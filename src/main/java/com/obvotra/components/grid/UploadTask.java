package com.obvotra.components.grid;

/**
 * One entry of the other-apps list: name, icon, store link, stats link and description.
 */
class UploadTask {
	final String name;
	final String imageUrl;
	final String followUrl;
	final String statsUrl;
	final String description;

	UploadTask(String name, String imageUrl, String followUrl, String statsUrl, String description) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.followUrl = followUrl;
		this.statsUrl = statsUrl;
		this.description = description;
	}
}
