/*
 * Opens the SocialPhotos activity under request code 2. Starting it from the fragment sends the
 * result to the fragment's onActivityResult rather than the activity's.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

import com.obvotra.components.facebook.SocialPhotos;

class OpenSocialPhotosClickListener implements View.OnClickListener {

    final ChoosePhotoFragment fragment;

    OpenSocialPhotosClickListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SocialPhotos.class);
        fragment.startActivityForResult(intent, 2);
    }
}
