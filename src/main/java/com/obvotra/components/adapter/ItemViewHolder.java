/*
 * Caches the icon, name and email views of one IconTextAdapter row.
 */
package com.obvotra.components.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    ImageView icon;
    TextView nameText;
    TextView emailText;
}
