/*
 * Caches the views of one inflated row so the adapter looks them up only once. playView and
 * videoView are filled only for the animation screen, and warningView is null when the row layout
 * lacks it.
 */
package com.obvotra.components.optionlist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvotra.components.views.ProgressWheel;

public class OptionViewHolder {
    public ImageView thumbView, lockView, warningView, playView;
    public VideoView videoView;
    public TextView titleView;
    public RelativeLayout textFrame;
    public ProgressWheel progressWheel;


    /**
     * El adaptador que contiene la vista.
     */
    final OptionListAdapter adapter;

    public OptionViewHolder( OptionListAdapter adapter ) {
        this.adapter = adapter;
    }
}
