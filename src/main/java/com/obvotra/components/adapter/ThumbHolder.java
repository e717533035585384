package com.obvotra.components.adapter;

import android.widget.ImageView;

/** Holds the thumbnail view of a grid item */
class ThumbHolder
{
    /**
     * Filled once per inflated view and reused when that view is recycled.
     */
    public ImageView thumb;
}
