/*
 * Lists fonts for picking one, fetched page by page from a JSON API by a FontLoadRunnable shared
 * among load threads. startLoading restarts it at page 1, and loadNextPage runs it again. Each
 * font's comma-separated notsupported field is checked against the device language with
 * listContains, and fonts that list it are flagged. onItemResult returns that flag as
 * "selected_warning", and rows show only the preview image.
 */
package com.obvotra.components.optionlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

/**clase para cargar el menu de fuentes*/
public abstract class FontOptionList  extends BaseOptionListActivity {

    String language;
    int page;
    boolean loading;
    private Runnable loader = new FontLoadRunnable( this );


    /**
     * Maps the locale language to a fixed code string: "kr" gives "106", "th" gives "104", "zh",
     * "cn" or "ja" give "105", and any other language, e.g. "es", gives "9".
     */
    public static String fontLanguageCode( Context context ) {
        String lang = Utils.getLocaleLanguage(context);
        if ( lang.equals("kr") )
            return "106";
        else if ( lang.equals("th") )
            return "104";
        else if ( lang.equals("zh") || lang.equals("cn") || lang.equals("ja") )
            return "105";
        else return "9";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setItemSize(300, 100);
        setEmptyImageRes(DrawableRes.white_preset);
        resetAdapter();
        // The loader compares each font's notsupported list against this value.
        language = Utils.getLocaleLanguage(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void resetAdapter() {
        String[] titles = new String[0];
        String[] effectIds = new String[0];
        String[] category = new String[0];
        boolean[] free = new boolean[0];

        setItems( getString( StringResources.choose_font ), titles, category, effectIds, free );
        super.resetAdapter();
    }

    public static boolean listContains( String language , String notSupported ) {
        // Matches comma-separated parts exactly, case-sensitive and untrimmed: "th" is found in
        // "kr,th" but not in "kr, th". An empty list splits to a single "" and matches only an
        // empty language.
        String[] array = notSupported.split(",");
        if ( array != null && !array.equals("") ) {
            for ( String temp : array ){
                if ( language.equals( temp ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    String fontPreviewUrl( String effid ) {
        // For example, id "f7" gives <cdn>/cdn/images/font_previews/f7.jpg; an empty id gives
        // "None", which the adapter shows as the built-in thumbnail.
        return (!effid.equals(""))? ServerResolver.getCdnServer(this) + "/cdn/images/font_previews/" + effid + ".jpg"
                : "None";
    }

    final FontEntry[] loadFonts( int page ) {
        // One day in milliseconds, 86,400,000, used as the cache age.
        Long timeout = 1000l * 60 * 60 * 24;
        DataStore ds = new DataStore(getBaseContext());

        String locale = Utils.getLocaleLanguage(this);
        //cn, zh y ja piden las fuentes de zh
        if ( locale.equals("cn") || locale.equals("zh") || locale.equals("ja") )
            locale = "zh";
        String url = ServerResolver.getApiServer(this) + "/json/fonts/" + page + "?lang=" + locale;
        if (searching) {
            String[] parts = LazyMenuAbs.buildSearchUrl(this, query, "fonts");
            url = parts[0] + page + parts[1];
        }

        String response = ds.fetchCached(url, timeout);
        // The whole response body is logged at info level.
        Utils.logInfo("font", "response " + response);

        FontEntry[] result;

        try {
            // An unparseable response or a missing "data" array returns null, which ends loading
            // the same way an empty page does.
            JSONArray jFonts = Utils.parseJsonOrThrow(response).getJSONArray("data");

            if (jFonts != null && jFonts.length() != 0) {
                result = new FontEntry[jFonts.length()];
                for (int i = 0; i < jFonts.length(); i++) {
                    try {
                        if (searching) {
                            // Search results can include other content; non-font hits leave a null
                            // slot that the loader skips.
                            if (!jFonts.getJSONObject(i).optString("app").equals("fonts"))
                                continue;
                        }

                        String title = jFonts.getJSONObject(i).optString("title");
                        String effid = jFonts.getJSONObject(i).optString("effid");
                        String notSupported = jFonts.getJSONObject(i).optString("notsupported");
                        // Any tag other than "free", a missing one included, marks the font as
                        // paid.
                        boolean paid = !jFonts.getJSONObject(i).optString("tag").equals("free");

                        result[i] = new FontEntry(title, effid, notSupported, paid);
                    } catch (JSONException ex) {
                        Utils.logException(ex);
                    }
                }
            } else {
                Utils.logError("getFont", "Error getting data xml");
                result = new FontEntry[0];
            }
        } catch ( Exception e) {
            Utils.logException(e);
            result = null;
        }

        return result;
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
    protected void onItemResult(ResourceItem selected, int position, Intent result) {
        // Returns the row's locked flag, the same flag the adapter shows as the warning icon.
        result.putExtra("selected_warning", selected.locked);
    }

    @Override
    public void onEntryReady(OptionViewHolder holder, ResourceItem item) {
        // Hides the text frame, so a font row shows just its preview image.
        holder.textFrame.setVisibility( View.GONE );
    }

    @Override
    public String getScreenName() {
        return "OptionListFonts";
    }
}
