/*
 * Shows a list of image files as square thumbnails in a grid and reveals them page by page. The
 * constructor makes the first min(15, size) entries visible, and loadNextPage widens getCount by
 * another page until the list runs out. getView binds each visible position to a new or recycled
 * cell through a ThumbHolder tag. A cell loads its file through ImageUtils over a cached
 * placeholder bitmap, or loads the no_thumb drawable when the list holds null at that position.
 */
package com.obvotra.components.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.util.Utils;

import java.io.File;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {

    /**
     * Shared by every getView call and overwritten each time, so it only refers to the holder of
     * the cell being bound at that moment.
     */
    private ThumbHolder holder;

    /**
     * Loaded on first bind and reused for all cells; it is loaded again whenever it is found null
     * or recycled.
     */
    private Bitmap placeholderBitmap;

    private LayoutInflater inflater = null;

    private List files;

    private int thumbSizeDp;
    private int thumbSizePx;

    /**
     * visibleCount is what getCount reports and grows in steps of pageSize up to files.size();
     * hasMore turns false once a step comes up short.
     */
    private int pageSize = 15;
    private int visibleCount = 0;
    private int currentPage = 1;
    private boolean hasMore = true;

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    /**
     * The Public Constructor
     */
    public ImagesAdapter(Activity a, List files, int dpSize){
        // An empty list leaves inflater null and visibleCount at 0, so getView is never reached.
        this.files = files;
        if(files.size() == 0){
            Utils.logError("ImagesAdapter","No Files in List");
        } else {
            this.inflater = (LayoutInflater)a.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.visibleCount = Math.min(pageSize, this.files.size());
            thumbSizeDp = dpSize;
            thumbSizePx = Utils.dpToPx(a, thumbSizeDp);
        }
    }

    public void clear() {
        // This is the same list object handed to the constructor, so clearing it also empties the
        // caller's list.
        files.clear();
        visibleCount = 0;
        inflater = null;
    }

    public boolean isExhausted() {
        return !hasMore;
    }

    public void loadNextPage() {
        if (hasMore) {
            this.currentPage++;
            // With 40 files the constructor shows 15. Page 2 gives min(30, 40) = 30 and hasMore
            // stays true. Page 3 gives min(45, 40) = 40, which differs from 45, so hasMore turns
            // false.
            this.visibleCount = Math.min(this.currentPage * this.pageSize, this.files.size());
            Utils.logDebug("ImagesAdapter","list_size = "+visibleCount+", curr_page: "+this.currentPage);
            if (this.visibleCount != this.currentPage * this.pageSize) {
                this.hasMore = false;
            }
        }
    }

    @Override
    public int getCount() {
        return this.visibleCount;
    }

    public File getFile(int position)
    {
        return (File) files.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi;
        if(convertView == null)
        {
            /****** Inflate the fbgrid layout for each item ********/
            vi = inflater.inflate(LayoutRes.fbgrid, parent, false);
            // Frame and card are both set to thumbSizePx square, so every cell gets the same size
            // whatever the layout file declares.
            vi.findViewById(ResourceIds.image_frame).setLayoutParams(
                    new AbsListView.LayoutParams(
                            thumbSizePx, thumbSizePx
                    ));

            vi.findViewById(ResourceIds.card).setLayoutParams(
                    new FrameLayout.LayoutParams(
                            thumbSizePx, thumbSizePx
                    )
            );

            /****** View Holder Object to contain fbgrid layout elements ************/

            holder = new ThumbHolder();

            /************  Set holder with the inflated views ************/
            holder.thumb = (ImageView) vi.findViewById(ResourceIds.image);
            holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The tag carries the holder so that a recycled convertView skips the findViewById
            // lookups.
            vi.setTag( holder );

        }
        else {
            holder = (ThumbHolder) convertView.getTag();
            vi = convertView;
        }

        File file = getFile( position );

        // A null list entry gets the no_thumb drawable directly instead of a file load.
        if(file != null) {
            if(placeholderBitmap == null || placeholderBitmap.isRecycled()){
                placeholderBitmap = GlideHelper.loadResourceBitmap(vi.getContext(),
                        DrawableRes.no_thumb
                );
            }
            ImageUtils.loadIntoView(
                    file,
                    holder.thumb,
                    300,
                    placeholderBitmap,
                    false
            );
        }else{
            GlideHelper.loadResourceThumb(vi.getContext(),
                    DrawableRes.no_thumb,
                    holder.thumb);
        }

        return vi;
    }

}
