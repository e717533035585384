/*
 * Keeps the name, icon and description views of one inflated row, so getView can refill the row
 * without looking the views up again.
 */
package com.obvotra.components.grid;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

    final OtherAppsAdapter adapter;

	AppViewHolder(OtherAppsAdapter outerI){
		adapter = outerI;
	}
	
	TextView name;
	ImageView icon;
	TextView description;
};
