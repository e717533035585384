/*
 * Runs once after the next layout pass: it pads the left side of the list screen's grid by what
 * computeLeftPadding returns for the stored position, then unregisters itself. It keeps both the
 * observer it was registered on and the view. An observer that is no longer alive cannot be used,
 * so in that case the view's current observer removes the listener.
 */
package com.obvotra.components.optionlist;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

class LeftPaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * La lista de opciones a ajustar.
     */
    final BaseOptionListActivity  owner;
    final int position;
    final ViewTreeObserver observer;
    final View view;

    LeftPaddingLayoutListener( BaseOptionListActivity list, int position, ViewTreeObserver observer,View view ) {
        owner = list;
        this.position = position;
        this.observer = observer;
        this.view = view;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout(){

        if ( this != null ) {
            Utils.logDebug("setListLeftPadding", "ENTRO GET ACTIVITY ALIVE");
            // Only the left side is padded; top, right and bottom are set to 0.
            int lrp = owner.computeLeftPadding( position );
            Utils.logDebug("setListLeftPadding", "lrp:" + lrp);
            owner.gridView.setPadding(lrp, 0, 0, 0);
        }

        Utils.logDebug("OptionList", "entering onGlobalLayout!!");

        //soporte para versiones de Gingerbread, Honeycomb e Ice-Cream Sandwich
        if ( AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN ) {
            if ( observer.isAlive() )
                observer.removeGlobalOnLayoutListener(this);
            else
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            if ( observer.isAlive() )
                observer.removeOnGlobalLayoutListener(this);
            else
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
