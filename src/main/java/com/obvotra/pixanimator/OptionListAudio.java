/*
 * Audio option list that maps genre names to button icons and uses the audio URL from VideoOptions
 * as its default track. It also adds a "None" entry. Its lock state comes from Subscription, and
 * selecting an item shows the subscription prompt.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.optionlist.AudioOptionList;
import com.obvotra.components.optionlist.OptionViewHolder;

public class OptionListAudio extends AudioOptionList {

    /**
     * Fourteen genre icons, in the same order as the inherited genres array.
     */
    private static final Integer[] iconIds = {
            R.drawable.btn_audio_ambient,
            R.drawable.btn_audio_children,
            R.drawable.btn_audio_christmas,
            R.drawable.btn_audio_classical,
            R.drawable.btn_audio_country,
            R.drawable.btn_audio_horror,
            R.drawable.btn_audio_instrumental,
            R.drawable.btn_audio_jazz,
            R.drawable.btn_audio_misc,
            R.drawable.btn_audio_new_year,
            R.drawable.btn_audio_rock,
            R.drawable.btn_audio_romantic,
            R.drawable.btn_audio_sfx,
            R.drawable.btn_audio_folk,
    };

    /**
     * Gets the icon for a given music genre
     */
    @Override
    public int iconFor(String genre) {
        return iconForGenre(genre);
    }

    /**
     * Returns the genre's icon resource id. It relies on genres being parallel to iconIds and no
     * longer than it; unknown genres get the default play icon.
     */
    public static int iconForGenre(String genre) {
        // Linear search in which the first equal genre wins; genre must be non-null because equals
        // is called on it. A match at position 7 returns btn_audio_jazz.
        for (int i = 0; i < genres.length; i++) {
            if (genre.equals(genres[i])) {
                return iconIds[i];
            }
        }
        return R.drawable.play_appbutton;
    }

    @Override
    protected String defaultAudio() {
        // The default track is whatever audio URL the shared VideoOptions instance currently
        // holds.
        return VideoOptions.getInstance(this).audioUrl;
    }

    @Override
    protected void onItemSelected(ResourceItem item) {
        AmazonSubscriptionPrompt.showSubscriptionRequired(this);
    }

    @Override
    public boolean isUnlocked() {
        return Subscription.isSubscribed(this);
    }

    @Override
    protected void onEntryChosen(OptionViewHolder holder) {
    }

    @Override
    protected void addDefaultOptions() {
        postSimpleItem("None", "audio_no_play", "", false);
    }
}
