/*
 * Reapplies the fragment's thumbnail width as the grid column width only while the fragment is
 * attached, then recomputes padding and spacing. It is posted with a delay after configuration
 * changes.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.util.Utils;

class ThumbSizeUpdater implements Runnable {

    final ChoosePhotoFragment fragment;

    ThumbSizeUpdater(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Utils.logDebug("FragmentChoosePhoto", "mThumbSize: "
                + fragment.thumbSize);
        if (fragment.getActivity() != null && fragment.isAdded())
            fragment.gridView.setColumnWidth(Utils.dpToPx(
                    fragment.getActivity(), fragment.thumbSize));

        fragment.setListLeftPadding(R.id.gridview);
    }
}
