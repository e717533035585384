/*
 * Lists speech bubbles for picking one, fetched page by page from a JSON API through a
 * BubbleLoadRunnable shared by all load threads. startLoading resets the page and loading flag and
 * starts a thread, and loadNextPage, called by the adapter at the last row, starts another on the
 * same loader. The list also gets a "None" row, whose "None" preview makes the adapter show the
 * no-bubble thumbnail.
 */
package com.obvotra.components.optionlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BubbleOptionList extends BaseOptionListActivity {
    int page;
    boolean loading;
    private Runnable loader = new BubbleLoadRunnable(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId() ) {
            // The action bar's home button behaves like Back.
            case (android.R.id.home):
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setItemSize(100, 100);
        // no_thumb is the placeholder while a preview loads; no_bubble is the thumbnail shown for
        // the "None" row.
        setEmptyImageRes(DrawableRes.no_thumb);
        setThumbnailRes(DrawableRes.no_bubble);
        resetAdapter();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void resetAdapter() {
        String[] titles = new String[0];
        String[] effectIds = new String[0];
        String[] category = new String[0];
        boolean[] free = new boolean[0];

        setItems( getString( StringResources.choosebubble ), titles, category, effectIds, free );
        // Re-added on every reset, so clearing a search also brings back the None row.
        postSimpleItem("None", "None", "", false);

        super.resetAdapter();
    }

    @Override
    public void startLoading() {
        // The reset takes the loader's lock, so a page thread still running ends before page 1
        // loads.
        synchronized ( loader ) {
            page = 1;
            loading = true;
        }
        new Thread( loader ).start();
    }

    @Override
    public synchronized void loadNextPage() {
        new Thread( loader ).start();
    }


    @Override
    public void onEntryReady( OptionViewHolder holder, ResourceItem item ) {

    }

    @Override
    protected void onItemResult(ResourceItem selected, int position, Intent result) {

    }


    String previewUrl( String effid, boolean isPremium ) {
        // Empty or "none" ids map to "None", which the adapter shows as the built-in thumbnail;
        // e.g. id "b12" gives <cdn>/cdn/images/bubbles_previews/b12.jpg.
        return ( !effid.equals("") && !effid.equals("none") ) ? ServerResolver.getCdnServer(this) + "/cdn/images/bubbles_previews/" + effid + ".jpg" : "None";
    }


    final BubbleEntry[] loadBubbles( int page ) {
        // One day in milliseconds (86,400,000), used as the cache age.
        Long timeout = 1000l * 60 * 60 * 24;
        DataStore ds = new DataStore(getBaseContext());

        String language = Utils.getLocaleLanguage(this);
        // For example, page 2 with language "es" requests <api>/json/bubbles/2?lang=es&new=.
        String url = ServerResolver.getApiServer(this) + "/json/bubbles/" + page + "?lang=" + language + "&new=";
        if (searching) {
            String[] parts = LazyMenuAbs.buildSearchUrl(this, query, "bubbles");
            url = parts[0] + page + parts[1];
        }

        String response = ds.fetchCached(url, timeout);

        BubbleEntry[] result;

        try {
            // A parse failure or a missing "data" array returns null, which ends loading the same
            // way an empty page does.
            JSONArray jBubbles = Utils.parseJsonOrThrow(response).getJSONArray("data");

            if (jBubbles != null && jBubbles.length() != 0) {
                result = new BubbleEntry[jBubbles.length()];
                for (int i = 0; i < jBubbles.length(); i++) {
                    try {
                        if (searching) {
                            // Non-bubble search hits are skipped and leave a null slot that the
                            // loader passes over.
                            if (!jBubbles.getJSONObject(i).optString("app").equals("bubbles"))
                                continue;
                        }

                        String title = jBubbles.getJSONObject(i).optString("title");
                        String effid = jBubbles.getJSONObject(i).optString("effid");
                        // Any tag other than an explicit "free", a missing one included, counts as
                        // premium.
                        boolean isPremium = !jBubbles.getJSONObject(i).optString("tag").equals("free");

                        result[i] = new BubbleEntry(title, effid, isPremium);
                    } catch (JSONException ex) {
                        Utils.logException(ex);
                    }
                }
            } else {
                Utils.logError("getBubble", "Error getting data xml");
                result = new BubbleEntry[0];
            }
        } catch( Exception e ){
            Utils.logException(e);
            result = null;
        }

        return result;
    }

    @Override
    public String getScreenName() {
        return "OptionListBubbles";
    }
}
