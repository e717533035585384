package com.obvotra.components.community;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvotra.components.R;
import com.obvotra.components.dialog.CardDialog;

/**
 * Activity used for tag explore
 */
public class ExploreActivity extends SingleFragmentActivity implements CardDialog.CardDialogListener {

    //Tag information
    private String url;
    private String title;
    private Dialog cardDialog;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //dismisses the dialog when the configuration of device changes
        if(cardDialog != null){
            cardDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //reads url and title sent to the list activity
        Intent i = getIntent();
        if (i != null) {
            url = i.getStringExtra("url");
            title = i.getStringExtra("title");
        }
        //if there was no url or title when the program does not know what to show go back
        if (url == null || title == null) {
            onBackPressed();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        Intent i = getIntent();
        //sends information to the community fragment containing the image feed
        if (i != null) {
            Bundle extras = i.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Writes into the launching intent, which CommunityFragment reads; mode 0 is passed
            // as-is.
            extras.putString("url", url);
            extras.putString("empty_description",
                    getString(R.string.tag_adapter_description));
            extras.putInt("mode", 0);
            i.putExtras(extras);
        }

        //creates the fragment
        return new CommunityFragment();
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    public void setCardDialog(Dialog cardDialog) {
        this.cardDialog = cardDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 with OK refreshes the feed once handleActivityResult runs its success
        // callback.
        if (resultCode == RESULT_OK && requestCode == ApiClient.LOGIN_REQUEST) {
            ApiClient.handleActivityResult(this, new Runnable() {
                @Override
                public void run() {
                    //refreshes the fragment when a result is received from another activity
                    ((CommunityFragment) fragment).refresh();
                }
            }, null, data);

            //go to on Result
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
