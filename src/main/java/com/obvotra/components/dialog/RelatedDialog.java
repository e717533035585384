/*
 * Shows a dialog with a transparent background and a paged grid of related items that a
 * RelatedAdapter fetches from dataUrl. The constructor sizes the grid from dimension resources,
 * wires the touch and item-click listeners, and starts the first download. RelatedLoadedRunnable
 * and RelatedFailedRunnable, both handed to the adapter, switch between the grid, a progress view
 * and a no-data text. The touch and loaded handlers request more pages as the grid nears its end,
 * reaching the package-private fields directly.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotra.components.DimenResourceIds;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.adapter.RelatedAdapter;
import com.obvotra.components.network.JsonFetcher;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

public class RelatedDialog extends Dialog {

    RelativeLayout progress;
    LinearLayout gridContainer;
    TextView noXmlDescription;
    RelatedAdapter adapter;
    GridView gridView;
    private String dataUrl;
    private String effectName;
    private int dialogWidth;
    private Long cacheDuration;


    /**
     * Field initializers run before the constructor body, so both callbacks exist by the time
     * loadContent creates the adapter.
     */
    private Runnable onLoaded = new RelatedLoadedRunnable(this);
    Runnable onRetry = new RelatedFailedRunnable(this);

    /**
     * Uses no fxAux, no fetcher and a 24-hour cache (86,400,000 ms), so item clicks always take
     * the plain launch path.
     */
    public RelatedDialog(Activity activity, String url, String effectName) {
        this(activity, url, effectName, null, 1000 * 60 * 60 * 24L, null);
    }

    /**
     * Keeps the same 24-hour cache; effectUrl becomes the fxAux key that the item-click listener
     * checks.
     */
    public RelatedDialog(Activity activity,
                         String url,
                         String effectName,
                         String effectUrl,
                         JsonFetcher dataFetcher) {
        this(activity, url, effectName, effectUrl, 1000 * 60 * 60 * 24L, dataFetcher);
    }

    public RelatedDialog(Activity activity,
                         String url,
                         String effectName,
                         String fxAux,
                         Long cacheDuration,
                         JsonFetcher dataFetcher) {
        super(activity);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(LayoutRes.related_dialog);
        // The owner activity must be set before loadContent runs, because createAdapter passes
        // getOwnerActivity() to RelatedAdapter.
        setOwnerActivity(activity);

        this.cacheDuration = cacheDuration;
        dataUrl = url;
        this.effectName = effectName;

        dialogWidth = Math.round(activity.getResources().getDimension(DimenResourceIds.relatedEffects_width));
        int dialogHeight = Math.round(activity.getResources().getDimension(DimenResourceIds.relatedEffects_height));
        int gridviewPadding = Math.round(activity.getResources().getDimension(DimenResourceIds.relatedEffects_gridviewPadding));

        int thumbSize = 100;
        int thumbDp = Utils.dpToPx(activity, thumbSize);

        Utils.logDebug("RelatedDialog", "dialog_size: " + dialogWidth + ", thumb_dp: " + thumbDp);

        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        findViewById(ResourceIds.root).setLayoutParams(layParams);

        // From here on, dialogWidth is the grid's inner width: the root width minus the padding on
        // both sides. The adapter receives this reduced value.
        dialogWidth -= 2 * gridviewPadding;


        noXmlDescription = (TextView) findViewById(ResourceIds.related_noXmlDescription);
        gridContainer = (LinearLayout) findViewById(ResourceIds.gridview_container);
        progress = (RelativeLayout) findViewById(ResourceIds.progress);

        gridView = (GridView) findViewById(ResourceIds.related_gridview);

        if (AppConfig.sdkVersion <= 10)
            gridView.setClipToPadding(true);
        else
            gridView.setClipToPadding(false);

        int columnWidth;
        // The column width is 100dp in pixels, capped at the inner width. For example, an inner
        // width of 150 px with 100dp = 200 px gives 150-px columns.
        if (dialogWidth > thumbDp) {
            columnWidth = thumbDp;
            gridView.setColumnWidth(columnWidth);
        } else {
            columnWidth = dialogWidth;
            gridView.setColumnWidth(columnWidth);
        }
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.NO_STRETCH);
        int[] padding = Utils.computePadding(dialogWidth, columnWidth);
        // Left padding is the first value from computePadding. Top and bottom padding are half of
        // it, capped at 20dp; for example, 30 px gives 15 px when 20dp is larger. Right padding is
        // 0, horizontal spacing is the second value, and vertical spacing is half of that.
        gridView.setPadding(padding[0], Math.min(padding[0] / 2, Utils.dpToPx(activity, 20)), 0, Math.min(padding[0] / 2, Utils.dpToPx(activity, 20)));
        gridView.setHorizontalSpacing(padding[1]);
        gridView.setVerticalSpacing(padding[1] / 2);
        gridView.invalidate();

        gridView.setOnTouchListener(new RelatedTouchListener(this));

        OnItemClickListener gridviewOnClickListener = new RelatedItemClickListener(this, fxAux, dataFetcher, effectName);

        gridView.setOnItemClickListener(gridviewOnClickListener);

        loadContent();
    }

    // true when the grid shows one of the last 18 items
    final Boolean isNearEnd(int count) {
        // With count 50, this holds once position 31 is visible; with count 18 or less, it always
        // holds.
        return gridView.getLastVisiblePosition() >= count - 1 - 18;
    }

    /**
     * The first call, or the first after a detach, shows only the progress view and builds the
     * adapter. Every call then asks the adapter to start a download.
     */
    final void loadContent() {
        if (adapter == null) {
            progress.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
            noXmlDescription.setVisibility(View.GONE);

            createAdapter();
        }

        adapter.startDownload();
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the adapter means a later loadContent rebuilds it and shows the progress view
        // again.
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }

        dismiss();

        super.onDetachedFromWindow();
    }

    private void createAdapter() {
        if (adapter == null) {
            adapter = new RelatedAdapter(getOwnerActivity(), dataUrl, dialogWidth, 100, cacheDuration, effectName, true, onRetry, onLoaded);
        }

        if (adapter != null) {
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        Utils.logDebug("RelatedDialog", "related_adapter: " + adapter.toString());
    }

    @Override
    public void show() {
        // Each show() starts another adapter download after the one begun in the constructor.
        super.show();

        loadContent();
    }

}
