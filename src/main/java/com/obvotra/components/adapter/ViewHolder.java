/*
 * Groups references to the widgets of one grid cell as public fields, so an adapter can cache them
 * on a view and reuse them; the class has no behavior of its own.
 */
package com.obvotra.components.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder
{
  public ImageView cornerFav;
  public ImageView cornerNew;
  public TextView effDescription;
  public TextView effName;
  public LinearLayout buttonCard;
  public ImageView frameCity;
  public ImageView frameFruit;
  public ImageView frameGirl;
  public ImageView frameOldcar;
  public ImageView frameParrot;
  public ImageView frameRose;
  public ImageView image;
  public ImageView iconMarket;
}
