/*
 * Click handler for the settings screen that starts the feedback flow. On each click it resolves
 * the feedback, app name and send-feedback strings from the held context and passes them to
 * AppUtils.sendFeedback.
 */
package com.obvotra.components.grid;

import android.content.Context;
import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppUtils;

class FeedbackClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final Context context;

    FeedbackClickListener(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AppUtils.sendFeedback(context, context.getString(StringResources.feedback), context.getString(StringResources.app_name), context.getString(StringResources.send_feedback));
    }
}
