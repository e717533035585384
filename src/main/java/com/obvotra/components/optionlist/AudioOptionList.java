/*
 * Lists audio clips for picking one, loaded page by page from a JSON API. startLoading resets the
 * page counter and starts a thread on the shared AudioLoadRunnable. That runnable fetches the
 * current page through loadAudios, posts each entry and advances the page, or clears loading on an
 * empty or failed page. loadNextPage, called by the adapter at the last row, runs the same loader
 * again, and onEntryReady gives each row an icon that plays its preview on click.
 */
package com.obvotra.components.optionlist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AudioClickListener;
import com.obvotra.components.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

/**clase para cargar el menu de audios*/
public abstract class AudioOptionList extends BaseOptionListActivity {
    /**
     * Fourteen genre names exposed to subclasses.
     */
    protected static final String[] genres = { "Ambient", "Children", "Christmas", "Classical", "Country", "Horror", "Instrumental", "Jazz", "Misc", "Newyear", "Rock", "Romantic", "Sfx", "Folk"};

    protected abstract void addDefaultOptions();

    public abstract int iconFor(String category);

    protected abstract String defaultAudio();

    /**
     * Next page to request; startLoading resets it to 1, and the loader advances it after each
     * non-empty page.
     */
    int page;
    /**
     * The loader clears this when a page returns nothing or fails; after that, further loader runs
     * do nothing until startLoading sets it again.
     */
    boolean loading;
    /**
     * One Runnable shared by every load thread; its synchronized run serializes them, so pages are
     * fetched one at a time.
     */
    private Runnable loader = new AudioLoadRunnable( this );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Column width, item size and the adapter are prepared before the base class's onCreate
        // runs.
        setColumnWidth(200);
        setItemSize( 80, 100 );
        resetAdapter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void resetAdapter() {
        String[] titles = new String[0];
        String[] effectIds = new String[0];
        String[] category = new String[0];
        boolean[] free = new boolean[0];

        setItems( getString( StringResources.chooseaudio ), titles, category, effectIds, free );

        Utils.logDebug("OptionListAudioAbs", "def audio " + defaultAudio())   ;
        // The Default row is added only when a subclass supplies a non-empty default audio; its
        // "audio_default" value is what onEntryReady matches to play that audio.
        if ( !defaultAudio().equals("") )
            postSimpleItem("Default", "audio_default", defaultAudio(),  false);

        addDefaultOptions();

        super.resetAdapter();
    }


    /**
     * An empty id maps to the "audio_no_play" marker, which onEntryReady turns into the no-audio
     * icon; otherwise it returns the CDN preview, e.g. id "rain" gives
     * <cdn>/cdn/images/pa_audio_previews/rain.mp3.
     */
    String previewUrl( String effid ) {
        return (!effid.equals(""))? ServerResolver.getCdnServer(this) + "/cdn/images/pa_audio_previews/" + effid + ".mp3"
                : "audio_no_play";
    }


    final AudioEntry[] loadAudios( int page ) {
        // One day in milliseconds, 1000 × 60 × 60 × 24 = 86,400,000, used as the cache age for
        // fetchCached.
        Long timeout = 1000l * 60 * 60 * 24;
        DataStore ds = new DataStore(getBaseContext());

        String url = ServerResolver.getApiServer(this) + "/json/pixanimator_audios/" + page + "&lang=" + Utils.getLocaleLanguage(this);
        if (searching) {
            // In search mode the page number is spliced between the two halves that buildSearchUrl
            // returns.
            String[] parts = LazyMenuAbs.buildSearchUrl(this, query, "audios");
            url = parts[0] + page + parts[1];
        }

        String response = ds.fetchCached(url, timeout);

        AudioEntry[] result;

        try {
            // A response that fails to parse or lacks a "data" array lands in the outer catch and
            // returns null, which stops loading just as an empty page does.
            JSONArray jAudios = Utils.parseJsonOrThrow(response).getJSONArray("data");

            if (jAudios != null && jAudios.length() != 0) {
                result = new AudioEntry[jAudios.length()];
                for (int i = 0; i < jAudios.length(); i++) {
                    try {
                        if (searching) {
                            // Search results can mix content types; non-audio hits are skipped,
                            // and their slot stays null for the loader to pass over.
                            if (!jAudios.getJSONObject(i).optString("app").equals("audios"))
                                continue;
                        }

                        String title = jAudios.getJSONObject(i).optString("title");
                        String effid = jAudios.getJSONObject(i).optString("effid");
                        String category = jAudios.getJSONObject(i).optString("category");
                        // optString gives "" for a missing tag, so only an explicit "free" tag
                        // marks the clip as not paid.
                        boolean paid = !jAudios.getJSONObject(i).optString("tag").equals("free");

                        result[i] = new AudioEntry(title, effid, category, paid);
                    } catch (JSONException ex) {
                        Utils.logException(ex);
                    }
                }
            } else {
                Utils.logError("getFrame", "Error getting data xml");
                result = new AudioEntry[0];
            }
        } catch ( Exception e) {
            Utils.logException(e);
            result = null;
        }

        return result;
    }

    @Override
    protected void onItemResult(ResourceItem selected, int position, Intent result) {
        // Adds the item's subtitle next to the id and name the click listener already put in the
        // result.
        result.putExtra("selected_media", selected.subtitle);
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
        // A row with no preview gets a static icon and no click handler, which also clears any
        // handler left on a recycled view.
        if ( item.effectId.startsWith("audio_no_play") ) {
            holder.thumbView.setImageResource(DrawableRes.no_audio);
            holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            holder.thumbView.setOnClickListener(null);
        } else {
            if ( item.effectId.startsWith("audio_default") ) {
                // The Default row plays the subclass's default audio, and the click listener is
                // given the Misc icon.
                int icon = iconFor( "Misc" );
                holder.thumbView.setImageResource(DrawableRes.audio_misc);
                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                holder.thumbView.setOnClickListener( new AudioClickListener ( previewUrl( defaultAudio() ), holder.thumbView, icon ) );
            } else {
                // Other rows pick their icon by subtitle, which for loaded audios holds the
                // category.
                int icon = iconFor( item.subtitle );
                holder.thumbView.setImageResource(icon);
                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                holder.thumbView.setOnClickListener( new AudioClickListener ( item.effectId, holder.thumbView, icon ) );
            }
        }
    }

    @Override
    public String getScreenName() {
        return "OptionListAudio";
    }
}
