/*
 * Supplies the rows of a navigation drawer shown in an ExpandableListView. A list of GroupItem
 * objects forms the groups, and each group's optional ChildItem list forms its children.
 * getGroupView turns each group into a spinner row, a section header or a normal item. For
 * childless items it reads a count from the default SharedPreferences, using the key paired with
 * the item's position in groupIds/keys. getChildView reads a count for each child in the same way,
 * keyed by the child's id. Both methods color a row by the list's checked state, so the parent
 * they receive must be an ExpandableListView.
 */
package com.obvotra.components.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ExpandableDrawerAdapter extends ArrayAdapter implements
		ExpandableListAdapter {

	Context context;
	// This is the same list given to the ArrayAdapter superclass. Each element is cast to
	// GroupItem, so an element of any other type throws ClassCastException.
	List items;
	int rowLayout;
	// groupIds and keys are parallel arrays: the group whose list position equals groupIds[i]
	// reads its count from the preference keys[i] + "_count".
	int[] groupIds;
	String[] keys;

	public ExpandableDrawerAdapter(Context context, int rowLayout, List items, int[] groupIds, String[] keys) {
		super(context.getApplicationContext(), rowLayout, items);
		this.context = context.getApplicationContext();
		this.items = items;
		this.rowLayout = rowLayout;
		this.groupIds = groupIds;
		this.keys = keys;
	}

	// Linear search that returns the first slot whose value equals id, or -1 when none does.
	// Example: with groupIds {2, 5}, id 5 gives 1, so keys[1] is used; id 3 gives -1, and the
	// count badge stays hidden.
	private int findGroupIndex(int id) {
		for (int i = 0; i < groupIds.length; i++) {
			if (groupIds[i] == id) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList children = ((GroupItem) items.get(groupPosition)).getChildren();
		return children == null? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a childless group; otherwise returns the element at childPosition,
		// which must be in range.
		return ((GroupItem) items.get(groupPosition)).getChildren() == null? null : (((GroupItem) items.get(groupPosition)).getChildren().get(childPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so a child id is unique only within its group;
		// getCombinedChildId makes it unique across groups.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		Utils.logDebug("GroupPosition", "" + groupPosition);

		GroupViewHolder viewHolder;
		// Holder pattern: a new row is inflated once, its subviews are looked up, and the holder
		// is stored as the row's tag. A recycled convertView must therefore come from this method,
		// so that its tag is a GroupViewHolder.
		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = LayoutInflater.from(context);
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(rowLayout, parent, false);

			viewHolder.itemRoot = convertView
					.findViewById(ResourceIds.custom_drawer_item);
			viewHolder.nameText = (TextView) convertView.findViewById(ResourceIds.drawer_itemName);
			
			viewHolder.icon = (ImageView) convertView.findViewById(ResourceIds.drawer_icon);
			viewHolder.spinner = (Spinner) convertView.findViewById(ResourceIds.drawerSpinner);

			viewHolder.titleText = (TextView) convertView.findViewById(ResourceIds.drawerTitle);       
			viewHolder.dividerView = convertView.findViewById(ResourceIds.drawerTitle_divider);

			viewHolder.expandIcon = (ImageView) convertView.findViewById(ResourceIds.drawer_icon_expand); 
			viewHolder.newsCount = (TextView) convertView.findViewById(ResourceIds.drawer_icon_news);
			
			viewHolder.headerLayout = (LinearLayout) convertView.findViewById(ResourceIds.headerLayout);
			viewHolder.itemLayout = (LinearLayout) convertView.findViewById(ResourceIds.itemLayout);
			viewHolder.spinnerLayout = (LinearLayout) convertView.findViewById(ResourceIds.spinnerLayout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		View divider = convertView.findViewById(ResourceIds.group_divider);

		// Hides the divider under the last group and above a header. The last-position test comes
		// first, so items.get(groupPosition + 1) is never reached past the end: with 5 groups,
		// position 4 stops at the first test.
		if (groupPosition == getGroupCount() - 1 || ((GroupItem) items.get(groupPosition+1)).getHeader() != null) {
			divider.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.VISIBLE);
		}


		final GroupItem item = (GroupItem) getGroup(groupPosition);


		// Reset on every bind because the header branch disables the root and rows are recycled.
		// Without this line, a row reused from a header would stay disabled when shown as a normal
		// item.
		viewHolder.itemRoot.setEnabled(true);

		// Exactly one of the spinner, header and item layouts is made visible. Each branch sets
		// all three, since a recycled row may carry any earlier state.
		if (item.isSpinner()) {
			viewHolder.headerLayout.setVisibility(View.INVISIBLE);
			viewHolder.itemLayout.setVisibility(View.INVISIBLE);
			viewHolder.spinnerLayout.setVisibility(View.VISIBLE);

			ArrayList<AccountItem> di = new ArrayList<AccountItem>();
			IconTextAdapter adapter = new IconTextAdapter(context,
					LayoutRes.custom_spinner_item, di);

			viewHolder.spinner.setAdapter(adapter);
			viewHolder.spinner.setOnItemSelectedListener(new UserChangeListener(this));

		} else if (item.getHeader() != null){
			viewHolder.headerLayout.setVisibility(View.VISIBLE);
			viewHolder.itemLayout.setVisibility(View.INVISIBLE);
			viewHolder.spinnerLayout.setVisibility(View.INVISIBLE);

			viewHolder.titleText.setText(item.getHeader());
			viewHolder.itemRoot.setEnabled(false);
			// A dividerRes of 0, the GroupItem default, falls back to the shared
			// drawer_title_divider color.
			if (item.getDividerRes() != 0){
				viewHolder.dividerView.setBackgroundResource(item.getDividerRes());
			}else{
				viewHolder.dividerView.setBackgroundResource(ColorResourceIds.drawer_title_divider);
			}
		}else{
			viewHolder.headerLayout.setVisibility(View.INVISIBLE);
			viewHolder.spinnerLayout.setVisibility(View.INVISIBLE);
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
			viewHolder.nameText.setText(item.getTitle());

			// -10000 marks a group with no icon; the value tested is whatever GroupItem.getIconRes
			// returns. Without an icon, the text gets 12dp of left padding instead.
			if(item.getIconRes() != -10000){
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context,
						item.getIconRes()));
				viewHolder.nameText.setPadding(0, 0, 0, 0);
			}else{
				viewHolder.icon.setVisibility(View.GONE);
				viewHolder.nameText.setPadding(Utils.dpToPx(context, 12), 0, 0, 0);
			}

			// Groups with children show the expand or collapse arrow, chosen by isExpanded, and
			// never a count.
			if (!(item.getChildren() == null)) {
				viewHolder.expandIcon.setVisibility(View.VISIBLE);
				viewHolder.newsCount.setVisibility(View.INVISIBLE);
				if (!isExpanded) {
					viewHolder.expandIcon.setBackgroundResource(DrawableRes.ic_action_expand);
				}else{
					viewHolder.expandIcon.setBackgroundResource(DrawableRes.ic_action_collapse);
				}
			}else{
				viewHolder.expandIcon.setVisibility(View.INVISIBLE);

				// The count lookup matches the list position against groupIds, not against the
				// group's own key.
				int index = findGroupIndex(groupPosition);
				Utils.logDebug("ExpandListAdapter", "" + groupPosition + " " + index);
				if (index != -1) {
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(context.getApplicationContext());
					Utils.logDebug("ExpandListAdapter", keys[index]);
					// A missing preference yields 0, which hides the badge. Example: keys[index]
					// "favs" reads "favs_count", and a stored 3 shows "3".
					int count = prefs.getInt(keys[index] + "_count", 0);
					
					Utils.logDebug("ExpandListItem", "count = " + count + ", groupPosition:" + groupPosition);
					if (count > 0) {
						SpannableString countString = new SpannableString(Integer.toString(count));
						viewHolder.newsCount.setVisibility(View.VISIBLE);
						viewHolder.newsCount.setBackgroundResource(ColorResourceIds.transparent);
						viewHolder.newsCount.setTextColor(context.getResources().getColor(
								ColorResourceIds.list_count_number_color));
						viewHolder.newsCount.setText(countString);
						// For "nonfree", the number shown comes from "nonfree_count", but the bold
						// 16sp styling depends on "premium_count". "free" likewise uses
						// "news_count". Every path sets the text size, because a recycled badge
						// may still be at 16sp.
						if (keys[index].equals("nonfree")) {
							int premiumCount = prefs.getInt("premium_count", 0);
							if (premiumCount > 0) {
								countString.setSpan(new StyleSpan(Typeface.BOLD), 0, countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								viewHolder.newsCount.setTextSize(16);
								viewHolder.newsCount.setTextColor(context.getResources().getColor(ColorResourceIds.selected_count_number_color));
							}else{
								viewHolder.newsCount.setTextSize(14);
								countString.removeSpan(Typeface.BOLD);
							}
						}else if (keys[index].equals("free")) {
							int freeCount = prefs.getInt("news_count", 0);
							if (freeCount > 0) {
								countString.setSpan(new StyleSpan(Typeface.BOLD), 0, countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								viewHolder.newsCount.setTextSize(16);
								viewHolder.newsCount.setTextColor(context.getResources().getColor(ColorResourceIds.selected_count_number_color));
							}else{
								viewHolder.newsCount.setTextSize(14);
								countString.removeSpan(Typeface.BOLD);
							}
						}else {
							viewHolder.newsCount.setTextSize(14);
						}
					}else{
						viewHolder.newsCount.setVisibility(View.INVISIBLE);
					}
				}else{
					viewHolder.newsCount.setVisibility(View.INVISIBLE);
				}
			}
		}

		// The parent must be an ExpandableListView, or this cast throws. Checked state is read at
		// the flat position groupPosition. The count color set here replaces the one chosen above,
		// so the final color depends only on the checked state.
		if (((ExpandableListView) parent).isItemChecked(groupPosition)) {
			// setBackground exists only from API 16, so older versions use the deprecated
			// setBackgroundDrawable; the NewApi suppression keeps lint from flagging the newer
			// call. Passing null clears any background left on a recycled row.
			if (AppConfig.sdkVersion < 16) {
				convertView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(ColorResourceIds.drawer_selected)));
			} else {
				convertView.setBackground(new ColorDrawable(context.getResources().getColor(ColorResourceIds.drawer_selected)));
			}
			viewHolder.newsCount.setTextColor(context.getResources().getColor(ColorResourceIds.selected_count_number_color));
		}else{
			if (AppConfig.sdkVersion < 16) {
				convertView.setBackgroundDrawable(null);
			} else {
				convertView.setBackground(null);
			}
			viewHolder.newsCount.setTextColor(context.getResources().getColor(ColorResourceIds.list_count_number_color));
		}

		return convertView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildItem child = (ChildItem) getChild(groupPosition, childPosition);

		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the root's XML layout params are ignored. There is no
			// holder here, so the subviews are looked up on every bind.
			convertView = inflater.inflate(LayoutRes.expandlist_child_item, null);

		}

		View root = convertView.findViewById(ResourceIds.expandlist_child_item);
		root.setBackgroundColor(context.getResources().getColor(ColorResourceIds.drawer_child_color));
		View divider = convertView.findViewById(ResourceIds.child_divider);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 1));

		// The divider is 1dp tall. Under the last child it spans the full width with no margins;
		// under the others it is inset 20dp left, 16dp right and 1dp from the top.
		if (childPosition == getChildrenCount(groupPosition) -1){
			params.setMargins(Utils.dpToPx(context, 0), Utils.dpToPx(context, 0), Utils.dpToPx(context, 0), Utils.dpToPx(context, 0));
		}else {
			params.setMargins(Utils.dpToPx(context, 20), Utils.dpToPx(context, 1), Utils.dpToPx(context, 16), Utils.dpToPx(context, 0));
		}

		divider.setLayoutParams(params);

		TextView txtListChild = (TextView) convertView
				.findViewById(ResourceIds.tvChild);

		// The label must already be set, since toString is called on it. The child's tag is copied
		// onto the text view.
		txtListChild.setText(child.getLabel().toString());
		txtListChild.setTag(child.getTag());

		ImageView childIcon = (ImageView) convertView.findViewById(ResourceIds.drawer_child_icon);

		if (child.getIconRes() > 0) {
			childIcon.setVisibility(View.VISIBLE);
			childIcon.setBackgroundResource(child.getIconRes());
		} else {
			childIcon.setVisibility(View.GONE);
		}

		TextView childCount = (TextView) convertView.findViewById(ResourceIds.child_icon_number);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// Each child's count is stored under its id plus "_count"; for example, id "gallery" reads
		// "gallery_count". A value of 0 or a missing preference hides the number.
		int count = prefs.getInt(child.getId() + "_count", 0);
		if (count > 0) {
			childCount.setVisibility(View.VISIBLE);
			childCount.setText(Integer.toString(count));

		} else {
			childCount.setVisibility(View.INVISIBLE);
		}

		// A child's checked state is read at childPosition + 100 whatever its group, so child 2 of
		// any group tests position 102.
		if (((ExpandableListView) parent).isItemChecked(childPosition + 100)) {
			if (AppConfig.sdkVersion < 16) {
				convertView
						.setBackgroundColor(context.getResources().getColor(ColorResourceIds.drawer_selected));
			} else {
				convertView.setBackground(new ColorDrawable(context.getResources().getColor(
						ColorResourceIds.drawer_selected)));
			}
			childCount.setTextColor(context.getResources().getColor(ColorResourceIds.selected_count_number_color));
		}else{
			if (AppConfig.sdkVersion < 16) {
				convertView
						.setBackgroundColor(context.getResources().getColor(ColorResourceIds.drawer_child_color));
			} else {
				convertView.setBackground(new ColorDrawable(context.getResources().getColor(
						ColorResourceIds.drawer_child_color)));
			}
			childCount.setTextColor(context.getResources().getColor(ColorResourceIds.list_count_number_color));
		}

		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Packs the group and child ids into one long: group 3, child 7 gives 30007. Ids stay
		// distinct across groups as long as each group has fewer than 10000 children.
		return 10000 * groupId + childId;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 10000 * groupId;
	}

	// Rebinds each group whose key is "favs", using the matching groupIds entry as its position. A
	// null convertView makes a fresh row be inflated, and mDrawerList is passed as the parent, so
	// it must be an ExpandableListView.
	public void refreshFavoritesGroup(final ExpandableListView mDrawerList) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals("favs")) {
				getGroupView(groupIds[i], false, null, mDrawerList);
			}
		}
	}
}
