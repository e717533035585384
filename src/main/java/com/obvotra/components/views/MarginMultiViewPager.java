/*
 * Extends MultiViewPager so the library sees every size change widened by the page margin, and
 * logs size and configuration changes.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.obvotra.components.util.Utils;
import com.pixplicity.multiviewpager.MultiViewPager;

public class MarginMultiViewPager extends MultiViewPager {

    public MarginMultiViewPager(Context context) {
        super(context);
    }

    public MarginMultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only widths are widened. With margin 20, a change from 300 to 400 reaches the parent as
        // 320 and 420, and heights pass unchanged.
        super.onSizeChanged(w+getPageMargin(), h, oldw+getPageMargin(), oldh);
        Utils.logDebug("MarginMultiViewPager","Onsizechanged "+w+" "+h+" "+oldw+" "+oldh +" "+getPageMargin());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.logDebug("MarginMultiViewPager","Onconfigchanged "+newConfig);
    }
}
