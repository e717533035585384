/*
 * Launch screen that sets Main as the target before calling super.onCreate, so the base redirect
 * activity already has it.
 */
package com.obvotra.pixanimator;

import android.os.Bundle;

import com.obvotra.components.activities.DelayedRedirectActivity;

/**
 * Splash screen that redirects to Main
 */
public class Splash extends DelayedRedirectActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTargetActivity(Main.class);
        super.onCreate(savedInstanceState);
    }
}
