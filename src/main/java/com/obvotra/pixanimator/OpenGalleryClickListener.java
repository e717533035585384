package com.obvotra.pixanimator;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obvotra.components.util.Utils;

/**
 * Opens the gallery to pick one image.
 */
class OpenGalleryClickListener implements View.OnClickListener {
    final ChoosePhotoFragment fragment;

    OpenGalleryClickListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 0 marks a gallery result for the fragment's result handler.
            fragment.startActivityForResult(intent, 0);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.select_error), Toast.LENGTH_SHORT).show();
            Utils.logError("FragmentChoosePhoto", "Error opening the gallery");
        }
    }
}
