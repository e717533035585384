/*
 * Plain data for one drawer child row: an id fixed at construction and used as a preference-key
 * prefix, plus a label, tag and icon resource set afterwards. The label must be set before the row
 * is drawn.
 */
package com.obvotra.components.adapter;

public class ChildItem {
	private String id;
	private String label;
	private String tag;
	private int iconRes;

	public ChildItem(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
