/*
 * Preset option list that fetches the shared VideoOptions when created and applies a chosen preset
 * through it. It uses the same subscription-based lock and prompt as the other option lists.
 * runInBackground starts a PresetLoadTask on a new thread.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.optionlist.OptionViewHolder;
import com.obvotra.components.optionlist.PresetItem;
import com.obvotra.components.optionlist.PresetOptionList;

/**
 * This Activity shows the different presets available with the app.
 */
public class OptionListPresets extends PresetOptionList {

    private VideoOptions settings;
    static ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so settings is non-null for any later applyPreset
        // call.
        settings = VideoOptions.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void applyPreset(PresetItem entry, Intent result) {
        // The result intent is not used here; the preset is applied to the shared settings
        // instead.
        settings.applyPresets(this, entry);
    }

    public static void runInBackground(final Activity a, final int action, final Runnable onDone) {
        // Returns as soon as the thread starts; the task receives the activity, action and
        // callback unchanged.
        Thread t = new Thread(new PresetLoadTask(a, action, onDone));
        t.start();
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
}
