/*
 * Holds the views of one drawer group row; ExpandableDrawerAdapter looks them up once when it
 * inflates the row and stores the holder as the row's tag, so recycled rows skip those lookups.
 */
package com.obvotra.components.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

class GroupViewHolder {

	TextView nameText;
	ImageView icon;
	ImageView expandIcon;
	TextView titleText;
	Spinner spinner;
	LinearLayout headerLayout;
	LinearLayout itemLayout;
	LinearLayout spinnerLayout;
	TextView newsCount;
	View dividerView;
	View itemRoot;

}
