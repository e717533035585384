/*
 * Shows a ChoosePhotoFragment in content_frame under a choose-photo title with an Up button,
 * passing this activity's intent extras on as the fragment's arguments. onSaveInstanceState adds
 * an int to the saved state; when a saved state is restored, onRestoreInstanceState finishes the
 * activity, after onCreate has already placed a new fragment.
 */
package com.obvotra.pixanimator;

import android.os.Bundle;
import android.view.MenuItem;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.grid.BaseFragment;
import com.obvotra.components.util.Utils;

public class PickPhoto extends BaseActivity {

	private BaseFragment fragment;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		//finish instead of restoring after recreation
		if(savedInstanceState!=null)
			finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("test", 2);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Utils.logDebug("PickPhoto","onOptionsItemSelected");
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.load_common_fragment);

		Utils.setActionBarTitle(this, getString(R.string.choose_photo), 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle b = getIntent().getExtras();
		
		fragment = new ChoosePhotoFragment();

		fragment.setArguments(b);
		
		// replace, not add, so content_frame ends up holding only this fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		
	}

}
