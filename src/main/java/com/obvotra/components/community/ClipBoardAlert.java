/*
 * Shows a prepared image with a fixed caption, copies that caption to the clipboard, and when the
 * go menu item is chosen hands the image to ShareUtils for Instagram. The image path, target
 * network and video flag are read from intent extras at the start of onCreate, before anything
 * uses them. The same caption string is both displayed and copied, so the user can paste it once
 * the other app opens. The token listener callback does nothing.
 */
package com.obvotra.components.community;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotra.components.ComponentResources;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.images.BitmapHelper;
import com.obvotra.components.session.SessionManager;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.utils.ShareUtils;

import java.io.File;

public class ClipBoardAlert extends BaseActivity implements SessionManager.TokenListener {

    /**
     * Path of a local file. It is loaded through File and must be non-null before sharing.
     */
    private String clipUrl;
    private String socialNetwork;
    /**
     * Stays false when the extra is absent.
     */
    private boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ComponentResources.layout.clipboard);

        Utils.setActionBarTitle(this, getString(ComponentResources.string.post_instagram), 0);

        //Add back button
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Utils.logException(e);
        }

        //Read extras from intent.
        readIntentExtras();

        //Set image to share.
        ImageView clip_image = (ImageView) findViewById(ComponentResources.id.clipboard_image);
        Utils.logDebug("CBA", "onCreate: url image " + clipUrl);
        // With no clip_url extra, the image view is left empty rather than failing.
        if (clipUrl != null) {
            BitmapHelper.loadImage((Context) this, new File(clipUrl), clip_image);
        }

        //Set text to share.
        TextView clip_text = (TextView) findViewById(ComponentResources.id.clipboard_text);
        // The null check lets a layout without this view still work.
        if(clip_text !=null) {
            clip_text.setText(getString(ComponentResources.string.clipboard_text));
        }

        //Show snackbar with instructions to share.
        Snackbar.make(findViewById(ComponentResources.id.clipboardbar_home), ComponentResources.string.clipboard_bar_text, Snackbar.LENGTH_LONG).show();

        //Copy text to Clipboard.
        if (AppConfig.sdkVersion < Build.VERSION_CODES.HONEYCOMB){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(getString(ComponentResources.string.clipboard_text));
        }
        else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The label only describes the clip; what gets pasted is the caption string.
            ClipData clip = ClipData.newPlainText("Copied Text", getString(ComponentResources.string.clipboard_text));
            clipboard.setPrimaryClip(clip);

        }

    }

    public void readIntentExtras(){
        Intent i = getIntent();
        if (i != null) {
            Bundle extras = i.getExtras();
            if (extras != null) {
                // A missing key leaves the field null, which the image load and the share check
                // both guard against.
                clipUrl = extras.getString("clip_url");
                socialNetwork = extras.getString("social_network");
                isVideo = extras.getBoolean("isVideo");
            }
        }
    }

    /**
     * Required by SessionManager.TokenListener; tokens are ignored here.
     */
    @Override
    public void onTokenReceived(Parcelable token) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ComponentResources.menu.go, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == ComponentResources.id.menu_go){ //check if menu pressed is the next one
            // The comparison is case-sensitive, and only "Instagram" is handled. Any other network
            // or a missing path only logs, then falls through to the default handling.
            if(socialNetwork != null && socialNetwork.equals("Instagram") && clipUrl != null){ //open Instagram and share the image
                ShareUtils.shareToInstagram(this, clipUrl, Utils.getSharePath(this), false, isVideo);
                return true;
            }
            else{
                Utils.logDebug("CBA", "onOptionsItemSelected: ERROR " + socialNetwork + " " + clipUrl);
            }
        }
        // Reached for unknown items and for a go press that could not share.
        return super.onOptionsItemSelected(item);
    }
}
