/*
 * Reports each activity's visibility to MLApplication: onResume marks the application active and
 * onPause marks it inactive, each before calling the superclass method and logging the local class
 * name.
 */
package com.obvotra.components.activities;

import android.support.v7.app.AppCompatActivity;

import com.obvotra.components.util.Utils;

/**
 * Class MLActivity
 *
 * Base activity that reports its visibility to MLApplication
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onResume() {
		Utils.logDebug("MLActivity", "visible name:" + this.getLocalClassName());
		
		MLApplication.setActive(true);
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		Utils.logDebug("MLActivity", "invisible name:" + this.getLocalClassName());
		
		MLApplication.setActive(false);
		
		super.onPause();
	};
}
