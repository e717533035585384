/*
 * Shows AccountItem entries as icon, name and email rows, using the same binding for the closed
 * spinner and its drop-down list. buildView inflates the given layout on first use and tags it
 * with an ItemViewHolder, then rebinds recycled views through that tag.
 */
package com.obvotra.components.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotra.components.ResourceIds;

import java.util.List;

public class IconTextAdapter extends ArrayAdapter {

	Context context;
	int layoutRes;
	List items;

	public IconTextAdapter(Context context, int layoutRes, List objects) {
		super(context, layoutRes, objects);
		this.context = context;
		this.layoutRes = layoutRes;
		items = objects;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	/**
	 * A convertView, when given, must come from this method so that its tag is an ItemViewHolder.
	 */
	public View buildView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemViewHolder viewHolder;
		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(layoutRes, parent, false);
			viewHolder = new ItemViewHolder();
			viewHolder.icon = (ImageView) view
					.findViewById(ResourceIds.left_pic);

			viewHolder.nameText = (TextView) view.findViewById(ResourceIds.text_main_name);
			viewHolder.emailText = (TextView) view.findViewById(ResourceIds.sub_text_email);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = ((ItemViewHolder) view.getTag());
		}
		// Each element must be an AccountItem with a valid drawable id, since
		// ContextCompat.getDrawable resolves it on every bind. The layout must contain left_pic,
		// text_main_name and sub_text_email.
		AccountItem item = (AccountItem) items.get(position);
		viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));
		viewHolder.nameText.setText(item.getName());
		viewHolder.emailText.setText(item.getEmail());

		return view;
	}

}
