/*
 * Plain holder of public image, text and layout view references, none of them set here.
 */
package com.obvotra.components.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RelatedViewHolder {
	public ImageView thumbnail, icon, badge, thumbnailBorder;
	public ImageView image1, image2, image3, image4, image5, image6;
	public TextView title, subtitle;
	public LinearLayout container;
}
