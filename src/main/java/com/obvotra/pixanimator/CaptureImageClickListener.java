/*
 * Starts a camera capture for the owning fragment. It first inserts an empty JPEG entry into the
 * shared image store and keeps its URI on the fragment. It then asks the camera app to write the
 * photo to that URI, under request code 1.
 */
package com.obvotra.pixanimator;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obvotra.components.util.Utils;

class CaptureImageClickListener implements View.OnClickListener {

    final ChoosePhotoFragment fragment;

    CaptureImageClickListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "image.jpg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // The URI is stored on the fragment before launching, because the camera writes the
            // capture to this location rather than returning it.
            fragment.selectedPhotoUri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.selectedPhotoUri);
            fragment.startActivityForResult(intent, 1);
        }catch (Exception e){
            // Any failure ends in a short toast and a log entry instead of a crash, such as a null
            // activity or no app to handle the capture intent.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.select_error), Toast.LENGTH_SHORT).show();
            Utils.logError("FragmentChoosePhoto", "Error in selecting image");
        }
    }
}
