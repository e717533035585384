/*
 * Finds up to 200 recent images, from the fragment's chosen folder when one is set or device-wide
 * otherwise. It builds an adapter for them on the fragment, then posts ShowThumbnailsRunnable or
 * HideProgressRunnable to the UI thread. Those runnables reach the fragment through this object's
 * fragment field.
 */
package com.obvotra.pixanimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.obvotra.components.adapter.ImagesAdapter;
import com.obvotra.components.util.Utils;

class LoadThumbnailsRunnable implements Runnable {

    final ChoosePhotoFragment fragment;

    LoadThumbnailsRunnable(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        List<String> recentPhotoSet = new ArrayList<String>();

        if (fragment.chosenPhotoPath != null && !fragment.chosenPhotoPath.equals(""))
            recentPhotoSet = Utils.findRecentImagesIn(new File(fragment.chosenPhotoPath), 200);
        else //Find the recent 200 photos.
            recentPhotoSet = Utils.findRecentImages(200);

        // An empty result, from either search, always leads to the hide path.
        if (recentPhotoSet.size() != 0){
            //Adapt them into grid view.
            if (fragment.getActivity()!=null) {
                fragment.adapter = new ImagesAdapter(fragment.getActivity(), recentPhotoSet, fragment.thumbSize);
                Utils.logDebug("FragmentChoosePhoto", "clear thumbsize: " + fragment.thumbSize);
            }
            // Posting is skipped once the fragment is detached, since it then has no activity to
            // post to.
            if (fragment.isAdded())
                fragment.getActivity().runOnUiThread(new ShowThumbnailsRunnable(this));
        }else{
            if (fragment.isAdded())
                fragment.getActivity().runOnUiThread(new HideProgressRunnable(this));
        }
    }
}
