/*
 * Lets the user change their password. When the save menu item is chosen, the three fields are
 * checked locally by validateInputs, and only if they pass are they sent as form parameters to the
 * change-password URL built from serverUrl. A progress dialog is shown before the request, and
 * either the success runnable or the error listener dismisses it and then shows a result dialog.
 * onCreate must run initServerUrl and bind the fields before any save, because both the request
 * and the validation read them.
 */
package com.obvotra.components.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import com.obvotra.components.ComponentResources;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Bound in onCreate; validateInputs and the save handler read them, so a save can only work
     * after onCreate has run.
     */
    private EditText currentPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    /**
     * A new dialog is created on each save that passes validation; both callbacks check it for
     * null before dismissing it.
     */
    private ProgressDialog progressDialog;
    private String serverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ComponentResources.layout.change_password);

        Utils.setActionBarTitle(this, getString(ComponentResources.string.change_password), 0);

        //Add back button
        try {
            // getSupportActionBar can return null when no toolbar is set, and the catch keeps that
            // from stopping onCreate.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Utils.logException(e);
        }

        initServerUrl();

        currentPasswordEdit = (EditText) findViewById(ComponentResources.id.password_edittext);
        newPasswordEdit = (EditText) findViewById(ComponentResources.id.new_password_edittext);
        confirmPasswordEdit = (EditText) findViewById(ComponentResources.id.confirm_edittext);

        // Runs on the main thread 100 ms after being posted, once the layout has been set, so the
        // keyboard opens on a screen that already exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.showKeyboard(ChangePasswordActivity.this);
            }
        }, 100);
    }

    private void showSuccessDialog() {
        ApiClient.showDialog(this, getString(ComponentResources.string.password_changed_successfully), getString(ComponentResources.string.ok_password_changed));
    }

    private void showErrorDialog(int string_content_id) {
        ApiClient.showDialog(this, getString(ComponentResources.string.error_password_title), getString(string_content_id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ComponentResources.menu.save, menu);
        // The shared save menu also holds cancel and share items, and hiding them leaves only save
        // beside the home button.
        menu.findItem(ComponentResources.id.cancel).setVisible(false);
        menu.findItem(ComponentResources.id.menu_share).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == ComponentResources.id.save) {
            //Validate inputs
            if (validateInputs()) {
                //Set params
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                // Values are sent exactly as typed, without trimming, and the confirmation is sent
                // too, even though validateInputs already compared it.
                parameters.add(new NameValuePair("user[current_password]", currentPasswordEdit.getText().toString()));
                parameters.add(new NameValuePair("user[password]", newPasswordEdit.getText().toString()));
                parameters.add(new NameValuePair("user[password_confirmation]", confirmPasswordEdit.getText().toString()));

                // Only the parameter names are logged, with the values masked.
                Utils.logDebug("ChangePassword", "user[current_password]: ***");
                Utils.logDebug("ChangePassword", "user[password]: ***");
                Utils.logDebug("ChangePassword", "user[password_confirmation]: ***");

                //Success
                final Runnable run_ok = new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showSuccessDialog();
                    }
                };

                //Errors
                final ApiClient.ErrorListener run_err = new ApiClient.ErrorListener() {
                    @Override
                    public void onError(int code, String result) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Every failure shows the same wrong-entry message, because the code and
                        // result passed in are ignored.
                        showErrorDialog(ComponentResources.string.error_password_entry);
                    }
                };

                progressDialog = new ProgressDialog(this, ComponentResources.style.Theme_ProgressDialogStyle);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setMessage(getString(ComponentResources.string.loading));
                progressDialog.show();

                Analytics.trackEvent(this, "community", "change_password", "");
                //Make request
                ApiClient.sendRequest(this, ApiClient.getChangePasswordUrl(serverUrl), parameters, run_ok, run_err, -100, null);
            }
            // Save is consumed even when validation fails; in that case validateInputs has already
            // shown the error dialog.
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initServerUrl() {
        serverUrl = ApiClient.getServerUrl(this);
        // When AppConfig.debug is set, the URL from ApiClient is replaced by a fixed local
        // address.
        if (AppConfig.debug) {
            serverUrl = "http://192.168.0.28:4002";
        }
    }

    private boolean validateInputs() {
        // All checks run without returning early, and any failure shows one shared message, so the
        // user is not told which rule failed. The current password is not checked here at all.
        boolean validated = true;

        String password_new = newPasswordEdit.getText().toString();
        String password_confirm = confirmPasswordEdit.getText().toString();

        //Confirm password must match new password
        if (!password_confirm.equals(password_new)) {
            validated = false;
        }

        //Check for length >= 8
        if (password_new.length() < 8) {
            validated = false;
        }

        //Check there aren't spaces
        if (password_new.contains(" ")) {
            validated = false;
        }

        if(!validated) {
            Utils.logDebug("ChangePassword", "ERROR CONFIRM PASSWORD");
            showErrorDialog(ComponentResources.string.error_password_formed);
        }

        return validated;
    }

}
