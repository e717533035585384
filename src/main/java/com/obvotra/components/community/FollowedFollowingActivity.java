package com.obvotra.components.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.obvotra.components.R;
import com.obvotra.components.util.Utils;

/**
 * Activity used for showing users user follows and/or follow the user
 */
public class FollowedFollowingActivity extends SingleFragmentActivity {

    //variable to know if it must show 1.following or 2. follower
    private int activityMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //reads activity mode from the intent
        Intent i = getIntent();
        // A missing activity_mode key reads as 0, which getActivityTitle treats as unknown.
        if (i != null && i.getExtras() != null) {
            activityMode = i.getExtras().getInt("activity_mode");
            Utils.logDebug("FollowedFollowingActivity", "activity_mode: " + activityMode);
        } else {
            //if there was no activity mode, the program does not know what to show, so it closes
            Utils.logDebug("FollowedFollowingActivity", "onBackPressed intent");
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        //returns the follow fragment
        return new FollowedFollowingFragment();
    }

    @Override
    protected String getActivityTitle() {

        //returns the title based on the activity mode
        if (activityMode == 1) {
            return getString(R.string.tab_following);
        } else if (activityMode == 2) {
            return getString(R.string.followers);
        } else {
            Utils.logDebug("FollowedFollowingActivity", "finish title");
            finish();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //refreshes the fragment and forwards the result to it
        if (resultCode == RESULT_OK) {
            // For 101, the fragment refreshes first, then 150 ms later receives the inner request
            // code carried in the data, or -100 if it is absent.
            if (requestCode == ApiClient.LOGIN_REQUEST) {
                ApiClient.handleActivityResult(this, new Runnable() {
                    @Override
                    public void run() {
                        ((CommunityModels.Refreshable) fragment).refresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.onActivityResult(data.getIntExtra("request_code", -100),
                                        resultCode, data);
                            }
                        },150);
                    }
                }, null, data);
            } else {
                // Other OK results go straight to the fragment; non-OK results reach only super.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
