/*
 * A dialog with two buttons that start a gallery pick or a camera capture from the host activity,
 * under request codes 201 and 202. The activity must pass its results to handleActivityResult,
 * which turns the returned uri into a file path and hands it to the subclass's setNewImageInfo.
 * configureIntent lets subclasses add to either intent before it is sent.
 */
package com.obvotra.components.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvotra.components.R;
import com.obvotra.components.util.Utils;

/**
 * Picks a photo from the gallery or the camera; the screen hands its results to handleActivityResult, and the
 * photo's path is given to setNewImageInfo
 */
public abstract class PhotoPickerDialog extends Dialog {

	static final int GALLERY_REQUEST = 201, CAMERA_REQUEST = 202;
	final Activity activity;

	public PhotoPickerDialog(final Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button gallery = new Button(activity);
		gallery.setText(R.string.choose_photo);
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivityForResult(configureIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)), GALLERY_REQUEST);
			}
		});
		Button camera = new Button(activity);
		camera.setText(R.string.take_photo);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera writes into the temporary uri, so the result is later read from
				// Utils.tempImageUri rather than from the returned intent.
				activity.startActivityForResult(configureIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getTempImageUri(activity))), CAMERA_REQUEST);
			}
		});
		layout.addView(gallery);
		layout.addView(camera);
		setContentView(layout);
	}

	/**
	 * Adds to the intent that asks for the photo
	 */
	public Intent configureIntent(Intent intent) {
		return intent;
	}

	public abstract void setNewImageInfo(String chosenPhoto);

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by request code: a gallery result needs a data uri in the returned
		// intent, while a camera result needs only the stored temporary uri.
		if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null)
			setNewImageInfo(Utils.getFilePath(activity, data.getData()));
		else if (requestCode == CAMERA_REQUEST && Utils.tempImageUri != null)
			setNewImageInfo(Utils.getFilePath(activity, Utils.tempImageUri));
	}
}
