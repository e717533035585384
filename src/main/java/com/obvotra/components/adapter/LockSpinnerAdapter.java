/*
 * Adapts a string array to a spinner whose rows can show a lock icon. The optional lockedItems
 * array runs parallel to items and says which rows are locked. Both the closed view and the
 * drop-down rows go through createItemView, so the text size and color set through the setters
 * apply to both.
 */
package com.obvotra.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;

public class LockSpinnerAdapter extends ArrayAdapter
{
  /**
   * When false, rows use white text; when true, dark gray.
   */
  boolean darkText;
  LayoutInflater inflater = null;
  boolean[] lockedItems = null;
  String[] items = null;
  /**
   * Passed to TextView.setTextSize, so it is read in scaled pixels.
   */
  int textSize = 18;

  public LockSpinnerAdapter(Context context, String[] items, LayoutInflater inflater)
  {
    this(context, items, null, inflater);
  }

  public LockSpinnerAdapter(Context context, String[] items, boolean[] lockedItems, LayoutInflater inflater)
  {
    super(context, LayoutRes.spinner_locktext_adapter, items);
    this.inflater = inflater;
    this.items = items;
    this.lockedItems = lockedItems;
    this.darkText = false;
  }

  public void setDarkText(boolean darkText)
  {
    this.darkText = darkText;
  }

  public void setTextSize(int textSize)
  {
    this.textSize = textSize;
  }

  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    return createItemView(position, convertView, parent);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    return createItemView(position, convertView, parent);
  }

  /**
   * Inflates a fresh row on every call and ignores convertView, so no row state carries over
   * between positions.
   */
  public View createItemView(int position, View convertView, ViewGroup parent)
  {
    View itemView = this.inflater.inflate(LayoutRes.spinner_locktext_adapter, parent, false);
    TextView textView = (TextView)itemView.findViewById(ResourceIds.text_main_seen);
    textView.setText(this.items[position]);
    textView.setTextSize(this.textSize);
    if (!this.darkText)
      textView.setTextColor(itemView.getResources().getColor(ColorResourceIds.white));
    else
      textView.setTextColor(itemView.getResources().getColor(ColorResourceIds.darkgray));
    // The lock is shown only when lockedItems exists, covers this position and is true. A position
    // past the end of a shorter array counts as unlocked, and so does every row when the array is
    // null.
    if ((this.lockedItems != null) && (position < this.lockedItems.length) && (this.lockedItems[position]))
      itemView.findViewById(ResourceIds.lock_opt).setVisibility(0);
    return itemView;
  }
}
