/*
 * When run, selects firstVisiblePosition in the fragment's grid, scrolling that item back into
 * view.
 */
package com.obvotra.pixanimator;

class SetSelectionRunnable implements Runnable {

    final ChoosePhotoFragment fragment;

    SetSelectionRunnable(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(){
        //restore position
        fragment.gridView.setSelection(fragment.firstVisiblePosition);
    }
}
