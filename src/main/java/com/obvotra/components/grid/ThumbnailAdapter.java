/*
 * Feeds the settings screen's grid of default thumbnails. There is one cell per entry in
 * fragment.defaultImages, and each cell's image is loaded from that array.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.image.GlideHelper;

class ThumbnailAdapter extends BaseAdapter {
    final SettingsFragment fragment;
    /**
     * The inflater is obtained once from the activity in the constructor and reused for every new
     * cell.
     */
    private LayoutInflater inflater = null;

    public ThumbnailAdapter(SettingsFragment settingsFragment, Activity context) {
        this.fragment = settingsFragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the array length, so an empty array gives an empty grid.
        return fragment.defaultImages.length;
    }

    @Override
    public Object getItem(int position) {
        // The item and its id are the position itself. Callers map a position back to
        // defaultImages.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder;
        // A new cell is inflated only when there is no recycled view. The false argument gives it
        // the parent's layout params without adding it to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.settings_thumbitems, parent, false);
            holder = new ThumbnailHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(ResourceIds.image);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The label is hidden once, at inflation. Recycled cells keep that state.
            convertView.findViewById(ResourceIds.text).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so findViewById is not repeated.
            holder = (ThumbnailHolder) convertView.getTag();
        }
        // The image is reloaded on every call, including recycled cells, so a reused cell does not
        // keep the previous picture.
        GlideHelper.loadImagePath(fragment.getActivity(), fragment.defaultImages[position], holder.thumbnail);
        return convertView;
    }
}
