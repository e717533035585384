/*
 * Base screen that records an app launch and then opens the target screen chosen by a subclass and
 * closes itself. The redirect runs after a short delay on a handler created during onCreate. The
 * pending redirect is removed on destroy, so it does not fire after the screen is gone.
 */
package com.obvotra.components.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.obvotra.components.dialog.AppRater;

public abstract class DelayedRedirectActivity extends BaseActivity {

    Handler handler;

    /**
     * The delay in milliseconds is read only when onCreate posts the redirect, so it must be
     * changed before that point to have any effect.
     */
    int delayMillis = 10;

	Runnable delayedRunnable;
    
    public Class targetActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppRater.recordLaunch(this);

        handler = new Handler();
        delayedRunnable = new RedirectRunnable(this);
        handler.postDelayed(delayedRunnable, delayMillis);
    }

    protected void redirect(){
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);

        // The target is cleared once the next screen has been started, so any later redirect needs
        // a new target.
        targetActivity = null;

        finish();
    }

    public void setTargetActivity(Class t){
        targetActivity = t;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(delayedRunnable);

    }
}
