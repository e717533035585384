package com.obvotra.components.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.util.Utils;

/**
 * A screen that shows one fragment, under a title
 */
public abstract class SingleFragmentActivity extends BaseActivity {

	protected Fragment fragment;

	protected abstract Fragment createFragment();

	protected abstract String getActivityTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (fragment == null) {
			fragment = createFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
		Utils.setActionBarTitle(this, getActivityTitle(), 0);
		Utils.setDisplayHomeAsUp(this, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
