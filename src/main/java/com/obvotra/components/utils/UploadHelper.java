package com.obvotra.components.utils;

/**
 * Callbacks of the creation uploads.
 */
public class UploadHelper {

	/** Told the links of an uploaded creation and of its original (null when none was sent). */
	public interface OnUploadListener {
		void onUploaded(String url, String original_url);
	}
}
