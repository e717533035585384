/*
 * One-shot layout listener that runs after the next global layout. It sets the grid's left padding
 * from the fragment's computeLeftPadding for the given position, with half that value as top
 * padding. It then unregisters itself.
 */
package com.obvotra.pixanimator;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChoosePhotoFragment fragment;
    final int position;
    final ViewTreeObserver observer;
    final View anchorView;

    PaddingLayoutListener(ChoosePhotoFragment fragment, int position, ViewTreeObserver observer, View anchorView) {
        this.fragment = fragment;
        this.position = position;
        this.observer = observer;
        this.anchorView = anchorView;
    }

    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        Utils.logDebug("FragmentChoosePhoto", "Global Layout");

        if (fragment.getActivity()!=null) {
            int padding = fragment.computeLeftPadding(position);
            //padding/2 to have part in top and part in bottom
            fragment.gridView.setPadding(padding, padding/2, 0, 0);
        }

        //remove listener
        if (AppConfig.sdkVersion < 16){
            // A stored observer can be dead after the view tree changes, so removal then goes
            // through a fresh observer taken from the anchor view.
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(this);
            }else{
                anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }else {
            // From API 16 the renamed removal method is used, while older levels only have
            // removeGlobalOnLayoutListener. This is why the sdk check and the NewApi suppression
            // exist.
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }else{
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
