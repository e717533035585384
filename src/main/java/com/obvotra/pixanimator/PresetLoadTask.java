/*
 * Loads one preset by id, applies it to the shared VideoOptions, then runs the caller's callback
 * and hides the progress dialog. Each UI step is posted to the main thread.
 */
package com.obvotra.pixanimator;

import android.app.Activity;

import com.obvotra.components.optionlist.PresetItem;

final class PresetLoadTask implements Runnable {
    final Activity activity;
    final int presetId;
    final Runnable onDone;

    PresetLoadTask(final Activity activity, final int presetId, final Runnable onDone) {
        this.activity = activity;
        this.presetId = presetId;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowProgressRunnable(this));
        PresetItem preset = OptionListPresets.loadPreset(activity, presetId);
        VideoOptions.getInstance(activity).applyPresets(activity, preset);
        // Posts run in order, so the progress dialog is shown first, onDone runs before the dialog
        // is dismissed, and the hide comes last.
        activity.runOnUiThread(onDone);
        activity.runOnUiThread(new HideProgressRunnable2(this));
    }
}
