package com.pixplicity.multiviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stands in for MultiViewPager (com.pixplicity.multiviewpager), which is not served: a ViewPager
 * that draws its neighbouring pages beside the current one instead of clipping them.
 */
public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context) {
        super(context);
        setClipChildren(false);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
