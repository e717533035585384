/*
 * Shows a list of related effects for one video id as thumbnail grid cells. The constructor
 * prepares the layout sizes and builds a related-feed URL from the video id and app name.
 * startDownload runs a RelatedLoadTask on a new thread; parseEffect turns each JSON entry into an
 * OptionItem and is reached from outside the class through access$2500. getView draws each
 * OptionItem: level is the effect id, position the app icon resource, label the thumbnail path,
 * path the title, and selected shows the "new" corner.
 */
package com.obvotra.components.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.util.AppIconUtils;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedAdapter extends BaseAdapter
{
  DataStore downloader;
  Long cursorId;
  Runnable onFailed;
  Runnable onLoaded;

  Activity activity = null;
  List items = new ArrayList();

  String url;

  private String APP;
  private LayoutInflater inflater;
  private Bitmap defaultThumb;
  private boolean loading = false;
  private int defaultThumb_dp;
  private int mScreenWidth;
  private int mThumbSize;
  private int mThumb_dp;
  private boolean mostrarMenuIzquierdo;
  /**
   * Shared between getView calls, which is one reason getView is synchronized.
   */
  private RelatedViewHolder viewHolder;

  /**
   * Static entry point that lets code outside this class call the private parseEffect on a given
   * adapter.
   */
  static OptionItem access$2500(RelatedAdapter adapter, Context context, JSONObject effect)
  {
    return adapter.parseEffect(context, effect);
  }

  public RelatedAdapter(Activity activity, String videoid, int width, int thumb_dp, Long cursor, String APP, boolean mostrarmenu, Runnable nextTask, Runnable downloadTask)
  {
    // Setup happens only when every argument is present and the strings are non-empty. Otherwise
    // activity, inflater and url keep their defaults and no DataStore is created.
    if ((activity != null) && (videoid != null) && (!videoid.equals("")) && (APP != null) && (!APP.equals("")) && (nextTask != null) && (downloadTask != null))
    {
      this.activity = activity;
      this.inflater = ((LayoutInflater)this.activity.getSystemService("layout_inflater"));
      this.mScreenWidth = width;
      this.mThumbSize = thumb_dp;
      this.mThumb_dp = Utils.dpToPx(this.activity, this.mThumbSize);
      // mThumb_dp / 6 is integer division before the rounding. For example, 600 px with 3 dp equal
      // to 6 px gives 100 - 6 = 94 px, which becomes the side of each small frame image in the 360
      // layout.
      this.defaultThumb_dp = Math.round(this.mThumb_dp / 6) - Utils.dpToPx(this.activity, 3);
      this.defaultThumb = GlideHelper.loadResourceBitmap(activity, DrawableRes.no_thumb);
      this.mostrarMenuIzquierdo = mostrarmenu;
      this.cursorId = cursor;
      this.url = ("http://api.related-feed.example/json/related/" + videoid + "?app=" + APP);

      this.APP = APP;
      this.onFailed = nextTask;
      this.onLoaded = downloadTask;
      this.downloader = new DataStore(activity.getBaseContext());
    }
  }

  public int getCount()
  {
    if (this.items != null)
      return this.items.size();
    return 0;
  }

  public Object getItem(int position)
  {
    if (this.items != null)
      return this.items.get(position);
    return null;
  }

  /**
   * Returns the item's level, its effect id, and returns 0 for a position out of range.
   */
  public long getItemId(int position)
  {
    if ((this.items != null) && (position >= 0) && (position < items.size()))
      return ((OptionItem)this.items.get(position)).level;
    return 0L;
  }

  private void loadThumb(String thumbPath, ImageView background)
  {
    GlideHelper.loadThumbActivity(this.activity, thumbPath, background, DrawableRes.no_thumb);
  }

  public synchronized View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      Utils.logDebug("RelatedAdapter", "mScreenWidth: " + this.mScreenWidth + ", mThumbdp: " + this.mThumb_dp);

      // Clamps the thumbnail to the screen width; the field keeps the clamped value for all later
      // rows.
      if (this.mThumb_dp > this.mScreenWidth)
        this.mThumb_dp = this.mScreenWidth;

      // A size of 360 uses the large layout with six extra frame images. Sizes 60 and 80 use a
      // square compact cell. Every other size uses the medium layout, with height wrapping the
      // content and the image 5 px smaller than the cell.
      if (this.mThumbSize == 360)
      {
        convertView = this.inflater.inflate(LayoutRes.fbgrid_md_giant, null);
        convertView.findViewById(ResourceIds.image_frame).setLayoutParams(new AbsListView.LayoutParams(this.mThumb_dp, -2));
        convertView.findViewById(ResourceIds.image).setLayoutParams(new LinearLayout.LayoutParams(this.mThumb_dp - 5, this.mThumb_dp - 5));
      }
      else if ((this.mThumbSize == 60) || (this.mThumbSize == 80))
      {
        convertView = this.inflater.inflate(LayoutRes.fbgrid, null);
        convertView.findViewById(ResourceIds.image_frame).setLayoutParams(new AbsListView.LayoutParams(this.mThumb_dp, this.mThumb_dp));
      }
      else
      {
        convertView = this.inflater.inflate(LayoutRes.fbgrid_md, null);
        convertView.findViewById(ResourceIds.image_frame).setLayoutParams(new AbsListView.LayoutParams(this.mThumb_dp, -2));
        convertView.findViewById(ResourceIds.image).setLayoutParams(new LinearLayout.LayoutParams(this.mThumb_dp - 5, this.mThumb_dp - 5));
      }

      this.viewHolder = new RelatedViewHolder();
      this.viewHolder.title = ((TextView)convertView.findViewById(ResourceIds.effName));
      this.viewHolder.badge = ((ImageView)convertView.findViewById(ResourceIds.image));
      this.viewHolder.badge.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.viewHolder.container = ((LinearLayout)convertView.findViewById(ResourceIds.button_card));
      this.viewHolder.icon = ((ImageView)convertView.findViewById(ResourceIds.icon_market));
      this.viewHolder.thumbnail = ((ImageView)convertView.findViewById(ResourceIds.corner_new));
      this.viewHolder.thumbnailBorder = ((ImageView)convertView.findViewById(ResourceIds.corner_fav));


      if (this.mThumbSize == 360)
      {
        Utils.logDebug("RelatedAdapter", "mDefaultThumb_dp: " + this.defaultThumb_dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.defaultThumb_dp, this.defaultThumb_dp);
        this.viewHolder.image1 = ((ImageView)convertView.findViewById(ResourceIds.frame_rose));
        this.viewHolder.image2 = ((ImageView)convertView.findViewById(ResourceIds.frame_girl));
        this.viewHolder.image3 = ((ImageView)convertView.findViewById(ResourceIds.frame_city));
        this.viewHolder.image4 = ((ImageView)convertView.findViewById(ResourceIds.frame_parrot));
        this.viewHolder.image5 = ((ImageView)convertView.findViewById(ResourceIds.frame_oldcar));
        this.viewHolder.image6 = ((ImageView)convertView.findViewById(ResourceIds.frame_fruit));
        this.viewHolder.subtitle = ((TextView)convertView.findViewById(ResourceIds.effDescription));
        this.viewHolder.image1.setLayoutParams(params);
        this.viewHolder.image2.setLayoutParams(params);
        this.viewHolder.image3.setLayoutParams(params);
        this.viewHolder.image4.setLayoutParams(params);
        this.viewHolder.image5.setLayoutParams(params);
        this.viewHolder.image6.setLayoutParams(params);
      }

      convertView.setTag(this.viewHolder);
    }
    else
    {
      // A recycled view reuses the holder stored in its tag, so the layout chosen above stays tied
      // to that view.
      this.viewHolder = ((RelatedViewHolder)convertView.getTag());
    }

    OptionItem item = (OptionItem)this.items.get(position);

    if (this.viewHolder.container != null)
    {
      boolean juniorButton = false;
      if ((item.position == 0) && (juniorButton))
      {
        this.viewHolder.container.setVisibility(View.VISIBLE);
        this.viewHolder.container.setOnClickListener(null);
      }
      else
      {
        this.viewHolder.container.setVisibility(View.GONE);
      }
    }

    convertView.setVisibility(View.VISIBLE);

    loadThumb(item.label, this.viewHolder.badge);

    if (mostrarMenuIzquierdo)
    {
      Utils.logDebug("RelatedAdapter", "mAPP: " + this.APP + ", icon_mAPP: " + AppIconUtils.iconForAppName(this.APP) + ", icon: " + item.position);
      Utils.logDebug("RelatedAdapter", "icon == mAPP: " + (AppIconUtils.iconForAppName(this.APP) == item.position));
      // The app icon is hidden when the item has none (0) or when it matches this adapter's own
      // app, so only items from other apps show it.
      if ((item.position == 0) || (AppIconUtils.iconForAppName(this.APP) == item.position))
      {
        this.viewHolder.icon.setVisibility(View.GONE);
      }
      else
      {
        this.viewHolder.icon.setImageResource(item.position);
        this.viewHolder.icon.setVisibility(View.VISIBLE);
      }
    }

    if (item.selected)
    {
      this.viewHolder.thumbnail.setVisibility(View.VISIBLE);
    }
    else
    {
      this.viewHolder.thumbnail.setVisibility(View.GONE);
    }

    // The favorite corner depends on the current favorites lookup for the item's effect id, not on
    // a stored flag.
    if (Favorites.isFavorite(Integer.toString(item.level), this.activity))
    {
      this.viewHolder.thumbnailBorder.setVisibility(View.VISIBLE);
    }
    else
    {
      this.viewHolder.thumbnailBorder.setVisibility(View.GONE);
    }

    // Compact 60 and 80 cells never show a title. Larger cells show one only when path is
    // non-empty, and the title frame is hidden along with it.
    if ((this.mThumbSize != 60) && (this.mThumbSize != 80))
    {
      if ((item.path != null) && (!item.path.equals("")))
      {
        this.viewHolder.title.setText(item.path);
        this.viewHolder.title.setVisibility(View.VISIBLE);
        convertView.findViewById(ResourceIds.effName_frame).setVisibility(View.VISIBLE);
      }
      else
      {
        this.viewHolder.title.setVisibility(View.GONE);
        convertView.findViewById(ResourceIds.effName_frame).setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  public void clearItems()
  {
    this.items.clear();
  }

  public boolean isLoading()
  {
    return this.loading;
  }

  final void setLoading(boolean loading)
  {
    this.loading = loading;
  }

  /**
   * The entry is rejected (null) when "effid" is missing, non-numeric or zero. A missing "app"
   * falls back to this adapter's APP. A failed icon lookup gives 0, and a failed preview-folder
   * lookup gives an empty path.
   */
  private OptionItem parseEffect(Context context, JSONObject effect)
  {
    int ef;

    try
    {
      ef = Integer.parseInt(effect.optString("effid"));
      if (ef == 0) return null;
    }
    catch (NumberFormatException nfe)
    {
      return null;
    }

    String content = effect.optString("title");

    String app;
    int icon;
    String iconPath;
    String localPreviewPath;
    try { app = effect.getString("app"); } catch (JSONException e) { app = APP; }
    try { icon = AppIconUtils.iconForAppName(app); } catch (Exception e) { Utils.logException(e); icon = 0; }
    try { iconPath = AppIconUtils.previewFolderForApp(context, app); } catch (Exception e) { Utils.logException(e); iconPath = ""; }
    localPreviewPath = AppIconUtils.buildPreviewPathIndexed(app, iconPath, Integer.toString(ef), "", 0);

    return new OptionItem(icon, ef, content, null, localPreviewPath, false, false);
  }

  // WARNING: Synchronized on "this" instance
  public synchronized void startDownload()
  {
    if (!isLoading())
      new Thread(null, new RelatedLoadTask(this), "PageDownloader").start();
  }


}
