package com.obvotra.components.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shares creations with other apps.
 */
public class ShareUtils {

	static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	/**
	 * Copies the image or video at path into the shared folder sharePath, where other apps can read
	 * it, and sends it to Instagram, or to an app the user picks when chooser is set. Without
	 * Instagram the store page of Instagram opens.
	 */
	public static void shareToInstagram(Activity activity, String path, String sharePath, boolean chooser, boolean isVideo) {
		File source = new File(path);
		File shared = new File(sharePath, source.getName());
		try {
			shared.getParentFile().mkdirs();
			if (!shared.equals(source)) {
				InputStream in = new FileInputStream(source);
				try {
					OutputStream out = new FileOutputStream(shared);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0; )
							out.write(buffer, 0, n);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			Utils.logException(e);
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(isVideo ? "video/*" : "image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
		try {
			if (chooser)
				activity.startActivity(Intent.createChooser(share, null));
			else
				activity.startActivity(share.setPackage(INSTAGRAM_PACKAGE));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.marketUrl + INSTAGRAM_PACKAGE)));
		}
	}
}
