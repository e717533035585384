package com.obvotra.components.dialogs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Small dialogs shown from the community screens.
 */
public class DialogUtils {

	/**
	 * Shows a message with an OK button in the given dialog theme; an empty title shows none.
	 */
	public static void showMessage(Activity activity, int theme, String title, String message, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
		if (title != null && !title.equals(""))
			builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}
}
