package com.obvotra.components.featured;

import android.content.Context;

/**
 * A creation of the users' creations list, as read from creations.json
 */
class CreationItem {

	final String id, title, author, other, app, appName, effectId, link, ext, url, preview, comments, userId;

	CreationItem(Context context, String id, String title, String author, String other, String app, String effectId,
			String link, String ext, String url, String comments, String userId, int thumbSize) {
		this.id = id;
		this.title = title;
		this.author = author;
		this.other = other;
		this.app = app;
		this.appName = app;
		this.effectId = effectId;
		this.link = link;
		this.ext = ext;
		this.url = url;
		// the url of a creation is its image (for a video, the image made from it when it was posted)
		this.preview = url;
		this.comments = comments;
		this.userId = userId;
	}
}
