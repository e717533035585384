package com.obvotra.components.grid;

import android.widget.ImageView;

/**
 * Caches a thumbnail cell's ImageView so a recycled cell skips its lookup.
 */
class ThumbnailHolder {
    final ThumbnailAdapter adapter;
    public ImageView thumbnail;

    ThumbnailHolder(ThumbnailAdapter thumbnailAdapter) {
        this.adapter = thumbnailAdapter;
    }
}
