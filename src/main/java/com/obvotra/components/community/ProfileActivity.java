/*
 * Shows the fragment from ProfileHolder.newInstance under the name passed in the intent, or the
 * app name when none is given. It keeps the card dialog reported through
 * CardDialog.CardDialogListener so it can be dismissed on a configuration change. Activity results
 * are sent to the fragment, with a login result first reloading the fragment and then replaying
 * the original request.
 */
package com.obvotra.components.community;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvotra.components.R;
import com.obvotra.components.dialog.CardDialog;
import com.obvotra.components.model.EffectOption;

public class ProfileActivity extends SingleFragmentActivity
		implements CardDialog.CardDialogListener {

	private Dialog cardDialog;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The dialog reported through setCardDialog is dismissed before the configuration change
		// is applied.
		if (cardDialog != null)
			cardDialog.dismiss();

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected Fragment createFragment() {
		return ProfileHolder.newInstance();
	}

	@Override
	protected String getActivityTitle() {
		String name = null;
		if (getIntent() != null)
			name = getIntent().getStringExtra("name");

		if (name == null)
			name = getString(R.string.app_name);

		return name;
	}

	@Override
	public void setCardDialog(Dialog card_dialog) {
		this.cardDialog = card_dialog;
	}

	public void onEffectClicked(View clicked_view, EffectOption lao, boolean isEffidParser, boolean preview) {}

	public Dialog createEffectDialog(EffectOption lao) {
		return null;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only RESULT_OK results reach the fragment; super is called in every case.
		if (resultCode == RESULT_OK) {
			if (requestCode == ApiClient.LOGIN_REQUEST) {
				// On login success the fragment, which must implement CommunityModels.Refreshable for
				// this cast, is reloaded. No failure action is given.
				ApiClient.handleActivityResult(ProfileActivity.this, new Runnable() {
					@Override
					public void run() {
						((CommunityModels.Refreshable) fragment).refresh();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// After 150 ms the fragment receives the request code saved in the
								// login result, or -100 when that extra is missing.
								fragment.onActivityResult(data.getIntExtra("request_code",
										-100), resultCode, data);
							}
						}, 150);
					}
				}, null, data);
			} else
				fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
