/*
 * Holds the data for one drawer group, built as a plain item, an item with a child list, or a
 * section header. ExpandableDrawerAdapter reads it to choose the row type, icon, divider and
 * children.
 */
package com.obvotra.components.adapter;

import java.util.ArrayList;

public class GroupItem {
	private int dividerRes = 0;
	private String title;
	private int index;
	private int iconRes;
	private String header;
	private ArrayList children;
	private boolean spinner;
	private boolean free;
	private String key;

	/**
	 * Header form: the title stays null, and the divider resource comes from the caller.
	 */
	public GroupItem(String header, int dividerRes, String key){
		this(null, 0, -100, false, key);
		this.dividerRes = dividerRes;
		this.header = header;
	}

	public GroupItem(String text, int index, int iconRes, String key) {
		this(text, index, iconRes, false, key);
	}

	public GroupItem(String text, int index, ArrayList children, int iconRes, String key) {
		this(text, index, iconRes, false, key);
		this.children = children;
		this.key = key;
	}

	public GroupItem(String text, int index, int iconRes, boolean free, String key) {
		this.title = text;
		this.index = index;
		this.iconRes = iconRes;
		this.free = free;
		this.key = key;
	}


	public int getDividerRes() {
		return dividerRes;
	}

	/**
	 * Returns the iconRes argument, while getIconRes returns the index argument. The header
	 * constructor passes 0 as index, and the drawer adapter tests getIconRes against -10000.
	 */
	public int getIndex() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return index;
	}

	public String getHeader() {
		return header;
	}

	public ArrayList getChildren() {
		return children;
	}

	public boolean isSpinner() {
		return spinner;
	}

	public boolean isFree() {
		return free;
	}

	public String getKey() {
		return key;
	}
}
