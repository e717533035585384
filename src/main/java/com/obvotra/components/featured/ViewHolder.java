package com.obvotra.components.featured;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one cell of the creations grid
 */
class ViewHolder {

	final CreationsAdapter adapter;
	TextView nameView;
	ImageView imageView;
	LinearLayout cardButton;

	ViewHolder(CreationsAdapter adapter) {
		this.adapter = adapter;
	}
}
