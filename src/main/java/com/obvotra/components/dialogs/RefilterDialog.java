package com.obvotra.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.obvotra.components.R;
import com.obvotra.components.community.CommunityModels;
import com.obvotra.components.util.Utils;

/**
 * Applies a creation's effect again, to another photo: keeps the refilter record that the posting of the new
 * creation sends with it, and opens the effect in the app
 */
public class RefilterDialog extends Dialog {

	public RefilterDialog(final Activity activity, final CommunityModels.Creation creation, int theme) {
		super(activity, theme);
		Button use = new Button(activity);
		use.setText(R.string.use_effect);
		use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("refilter_type", creation.app)
						.putString("refilter_original", creation.media.main.url).putInt("refilter_id", creation.id).apply();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.buildEffectUri(creation.app, creation.effectId))));
				dismiss();
			}
		});
		setContentView(use);
	}

	public void onActivityPause() {
		if (isShowing())
			dismiss();
	}

	public void onActivityDestroy() {
		onActivityPause();
	}
}
