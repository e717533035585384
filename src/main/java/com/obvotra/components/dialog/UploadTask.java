package com.obvotra.components.dialog;

/**
 * One news item as the news list gives it.
 */
class UploadTask {
	final NewsChecker owner;
	final String id;
	final String createdAt;
	final String type;
	final String title;
	final String message;
	final String followUrl;
	final String target;
	final String other;

	UploadTask(NewsChecker owner, String id, String createdAt, String type, String title, String message,
			   String followUrl, String target, String other) {
		this.owner = owner;
		this.id = id;
		this.createdAt = createdAt;
		this.type = type;
		this.title = title;
		this.message = message;
		this.followUrl = followUrl;
		this.target = target;
		this.other = other;
	}
}
