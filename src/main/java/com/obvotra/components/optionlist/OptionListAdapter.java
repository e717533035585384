/*
 * Backs the option grid with a list of ResourceItems that grows as loaders append pages. getView
 * binds rows and also drives paging, because binding the last row asks the screen for the next
 * page. A new row is inflated and sized from the screen's column and item dimensions once, then
 * reused through an OptionViewHolder tag. Lock, transparency, warning and thumbnail are reapplied
 * on every bind, and the onEntryChosen and onEntryReady hooks let subclasses adjust rows.
 */
package com.obvotra.components.optionlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.views.ProgressWheel;

import java.util.LinkedList;
import java.util.List;

/**clase para construir el menu*/
public class OptionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Rows in display order; getItem and getItemId both use the list position.
     */
    private List items;

    /**
     * La pantalla donde se ubica el menu.
     */
    final BaseOptionListActivity  owner;

    /**
     * The four arrays are read in step, so each must be at least as long as titles or construction
     * fails with an index error.
     */
    public OptionListAdapter( BaseOptionListActivity  list, Context context, String[] titles, String[] effectId, String[] category, boolean[] free ) {
        owner = list;
        inflater = LayoutInflater.from(context);
        items = new LinkedList();
        for ( int i = 0; i < titles.length; i++ ) {
            items.add(new ResourceItem(titles[i], effectId[i], category[i], free[i]));
        }
    }

    public void addItem(String title, String url, String category, boolean force, boolean locked ) {
        items.add(new ResourceItem(title, url, category, force, locked));
    }

    public void addItem(String title, String url, String category, boolean force ) {
        items.add(new ResourceItem(title, url, category, force));
    }

    public void addItem(String title, String url, String subtitle, String category, boolean force ) {
        items.add(new ResourceItem(title, url, subtitle, category, force));
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get( position );
    }

    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every bind of the last row starts another page load; e.g. with 20 items, binding
        // position 19 calls loadNextPage, and the loaders' loading flag stops the fetching once
        // pages run out.
        if ( position >= getCount() - 1)
            owner.loadNextPage();

        ResourceItem item = (ResourceItem)items.get( position );
        OptionViewHolder holder;
        if ( convertView == null) {
            // Inflated without a parent, so the row's size comes from the layout params set just
            // below.
            convertView = inflater.inflate(owner.itemNameViewId, null);

            // The row's outer frame is one column wide; the thumbnail gets the screen's fixed item
            // width and height, centred.
            final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams( owner.columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT );
            convertView.findViewById( ResourceIds.frame_parent ).setLayoutParams(layout);

            final FrameLayout.LayoutParams layout2 = new FrameLayout.LayoutParams(owner.itemWidth,  owner.itemHeight);
            layout2.gravity = Gravity.CENTER;

            holder = new OptionViewHolder( this );

            holder.thumbView = (ImageView) convertView.findViewById(ResourceIds.image);
            holder.thumbView.setLayoutParams(layout2);

            holder.textFrame = (RelativeLayout) convertView.findViewById( ResourceIds.text_frame );
            holder.titleView = (TextView) convertView.findViewById(ResourceIds.text);
            holder.progressWheel = (ProgressWheel) convertView.findViewById( ResourceIds.progress_video );

            holder.warningView = (ImageView) convertView.findViewById( ResourceIds.warning );
            holder.lockView = (ImageView) convertView.findViewById( ResourceIds.lock );

            // Only the animation screen uses the video preview, so playView and videoView stay
            // null elsewhere. The video has no media controller and is made non-clickable and
            // non-focusable, so taps still reach the grid's item click.
            if ( owner.getScreenName().equals("OptionListAnimation") ) {
                holder.playView = (ImageView) convertView.findViewById(ResourceIds.play);
                holder.playView.setVisibility(View.VISIBLE);

                holder.videoView = (VideoView) convertView.findViewById(ResourceIds.video_view);
                holder.videoView.setLayoutParams(layout2);
                holder.videoView.setVisibility( View.VISIBLE );
                holder.videoView.setMediaController(null);
                holder.videoView.setClickable(false);
                holder.videoView.setFocusable(false);
                holder.videoView.setFocusableInTouchMode(false);
            }

            // Subclass hook, called once for each newly inflated row.
            owner.onEntryChosen( holder );


            if (owner.padding != 0)
                holder.thumbView.setPadding( owner.padding, owner.padding, owner.padding, owner.padding );

            // The holder is cached on the view, so a recycled row skips the view lookups.
            convertView.setTag( holder );

        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        int alpha = 255;
        // Free-flagged items on a locked screen show the lock and drop to alpha 200, about 0.78
        // opacity. Both branches set the lock, so a recycled row does not keep its previous state.
        if ( item.free && !owner.isUnlocked() ) {
            alpha = 200;
            holder.lockView.setVisibility( View.VISIBLE );
        } else {
            holder.lockView.setVisibility( View.INVISIBLE );
        }

        // View.setAlpha(float) exists from Honeycomb on; older versions fade only the thumbnail,
        // using the 0–255 ImageView alpha.
        if (AppConfig.sdkVersion >=Build.VERSION_CODES.HONEYCOMB) {
            float ratio = alpha / 255f;
            convertView.setAlpha(ratio);
        }
        else {
            holder.thumbView.setAlpha(alpha);
        }

        // The row layout may lack a warning icon, so a null view is skipped.
        if ( holder.warningView != null ) {
            if ( item.locked ) {
                holder.warningView.setVisibility( View.VISIBLE );
            } else {
                holder.warningView.setVisibility( View.GONE );
            }
        }

        holder.titleView.setText(item.title);
        // Rows on the audio and areas screens get no image here; the audio screen sets its icons
        // in onEntryReady.
        if (!owner.getScreenName().equals("OptionListAudio") && !owner.getScreenName().equals("OptionListAreas")) {
            // A "None" effectId shows the screen's built-in thumbnail; anything else is loaded as
            // an image URL, with the empty-image placeholder shown meanwhile.
            if (item.effectId.equals("None")) {
                GlideHelper.loadResourceThumb(owner, owner.thumbnailRes, holder.thumbView);
            } else {
                GlideHelper.loadImageUrlWithPlaceholder(owner, item.effectId, holder.thumbView, owner.emptyImageRes);
            }
        }

        // Called last, so a subclass can override anything set above.
        owner.onEntryReady( holder, item );

        return convertView;
    }
}
