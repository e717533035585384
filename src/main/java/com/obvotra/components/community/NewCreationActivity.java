/*
 * Lets the user submit an image either as a public community creation or, when the mode_style
 * extra is set, as a custom style. onCreate first reads intent extras and any stored refilter
 * record, then sets up the preview, title autocompletion, switches and suggested tags to match.
 * The go menu item checks the title and then either starts SendToFeatured.UploadTask or calls
 * submitStyle. onUploaded, the OnUploadListener callback, posts the creation's details to the
 * server, updates cached profile data and clears the refilter record before finishing with
 * RESULT_OK. The title field set on go is shared by submitStyle and onUploaded, and
 * onActivityResult replays onUploaded after a login round trip.
 */
package com.obvotra.components.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.R;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.auth.AuthHelper;
import com.obvotra.components.featured.SendToFeatured;
import com.obvotra.components.images.BitmapHelper;
import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.utils.UploadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewCreationActivity extends BaseActivity
        implements UploadHelper.OnUploadListener {

    final static String TAG = "NewCreation";

    /**
     * Assigned only outside style mode; its checked state becomes the creation[allow_refilter]
     * value sent by onUploaded.
     */
    private Switch allowRefilterSwitch;
    private Switch updateOriginalSwitch;

    /**
     * Refilter record loaded from default SharedPreferences in readIntentExtras. A non-null
     * refilterType marks this submission as a refilter, which changes the visible switches, the
     * upload flag and the parameters sent in onUploaded.
     */
    private String refilterType;
    private String refilterOriginal;
    private String refilterPath;
    private int refilterId;

    /**
     * Filled from intent extras; userId falls back to 0 when the user_id extra is absent.
     */
    private int userId;
    private boolean styleMode;
    private String imagePath;
    private String effectId;
    private String effectName;

    private String effectCreator;

    private String originalImage;
    private String title;
    private ProgressDialog progressDialog;


    /**
     * Passed unchanged as the last argument of SendToFeatured.UploadTask.
     */
    private boolean upload;
    /**
     * When isVideoImage is set, the switch frame and the more-info option are hidden outside style
     * mode; both flags are also passed to the upload task.
     */
    private boolean isVideoImage;
    private boolean isVideoOriginal;
    private String originalCreationBy;

    private MultiAutoCompleteTextView titleInput;

    ArrayList<String> autocompleteItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_creation);

        // Must run before any view setup, because styleMode, imagePath and the refilter fields
        // decide the toolbar title and which views are shown.
        readIntentExtras();

        if (!styleMode)
            Utils.setActionBarTitle(this, getString(R.string.submit_public_community), 0);
        else
            Utils.setActionBarTitle(this, getString(R.string.custom_styles), 0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (imagePath != null) {
            BitmapHelper.loadImage(this, imagePath,
                    (ImageView) findViewById(R.id.image_creation),
                    R.drawable.no_thumb);
        } else {
            BitmapHelper.loadImage(this, null,
                    (ImageView) findViewById(R.id.image_creation),
                    R.drawable.no_thumb);
        }

        // The list has to be filled before the ArrayAdapter is built on it, or the dropdown starts
        // empty.
        fillAutocompleteList();

        ArrayAdapter<String> cadapter = new ArrayAdapter<>(this,
                R.layout.user_autocomplete_list_item, autocompleteItems);
        titleInput = (MultiAutoCompleteTextView) findViewById(R.id.title_creation);
        titleInput.setAdapter(cadapter);
        // The tokenizer marks where each completable token starts and ends, so a suggestion can be
        // chosen for each word of the title and not only for the whole text.
        titleInput.setTokenizer(new SpaceTokenizer());
        titleInput.setDropDownVerticalOffset(-700);
        titleInput.setDropDownHeight(300);
        // Suggestions appear only once at least two characters of the current token have been
        // typed.
        titleInput.setThreshold(2);


        View switch_frame = findViewById(R.id.switch_frame);
        View option_more_info = findViewById(R.id.option_more_info);
        if (!styleMode) {

            allowRefilterSwitch = (Switch) findViewById(R.id.switch_allow_refilter);
            // Refiltering is allowed by default; the user can switch it off before submitting.
            if (allowRefilterSwitch != null)
                allowRefilterSwitch.setChecked(true);

            updateOriginalSwitch = (Switch) findViewById(R.id.switch_update_original);
            View original_frame = findViewById(R.id.switch_original_frame);
            // The update-original row is hidden for a refilter or when there is no original image.
            // Example: originalImage "a.jpg" with no refilter leaves the row visible and checked,
            // and unchecking it makes the go action drop the original. For a refilter the row is
            // hidden but stays checked, so the original is kept.
            if (original_frame != null &&
                    (refilterType != null || originalImage == null))
                original_frame.setVisibility(View.GONE);
            if (updateOriginalSwitch != null)
                updateOriginalSwitch.setChecked(originalImage != null || refilterType != null);


            // Video images get neither the refilter switch frame nor the more-info link.
            if (switch_frame != null && isVideoImage)
                switch_frame.setVisibility(View.GONE);
            if (option_more_info != null && isVideoImage)
                option_more_info.setVisibility(View.GONE);

            TextView more_info = (TextView) findViewById(R.id.more_information);
            String more_information = getString(R.string.more_info);
            if (more_info != null) {
                // Resources.getColor(int, Theme) exists only from API 23 (M), so older versions
                // use the one-argument form.
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.M)
                    more_info.setLinkTextColor(getResources().getColor(R.color.primary_color_dark, null));
                else
                    more_info.setLinkTextColor(getResources().getColor(R.color.primary_color_dark));

                int color;
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.M)
                    color = getResources().getColor(R.color.blue, null);
                else
                    color = getResources().getColor(R.color.blue);

                // The whole more_info string becomes one clickable span whose click opens the
                // information page in an external viewer through ACTION_VIEW.
                SpannableString spannable_chain = ApiClient.buildClickableText(more_information,
                        0, more_information.length(), true, true, new CommunityModels.OnTextClickListener() {
                            @Override
                            public void onTextClick(String text) {

                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://info.example/more"));
                                startActivity(i);

                            }
                        }, color
                );

                more_info.setText(spannable_chain);
                // LinkMovementMethod is needed for the span to receive taps, and a transparent
                // highlight stops a coloured flash on tap.
                more_info.setMovementMethod(LinkMovementMethod.getInstance());
                more_info.setHighlightColor(Color.TRANSPARENT);
                more_info.setVisibility(View.VISIBLE);
            }



        } else {
            // Style mode submits no original and no refilter settings, so every switch row,
            // divider and the more-info option are hidden.
            View switch_original_frame = findViewById(R.id.switch_original_frame);
            View line_switch = findViewById(R.id.line_switch);
            if (switch_original_frame != null)
                switch_original_frame.setVisibility(View.GONE);
            if (line_switch != null)
                line_switch.setVisibility(View.GONE);

            if (switch_frame != null)
                switch_frame.setVisibility(View.GONE);
            if (option_more_info != null)
                option_more_info.setVisibility(View.GONE);
        }
        // Runs last because tag clicks append to titleInput, which must already be assigned.
        updateSuggestedTags();

    }

    void updateSuggestedTags() {

        LinearLayout tags_layout =  (LinearLayout) findViewById(R.id.suggested_tags_container);
        tags_layout.removeAllViews();

        if (effectName != null && !effectName.equals("")) {
            final String tag = "#"+effectName.replaceAll("\\s+","");

            TextView valueTV = new TextView(this);
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            valueTV.setLayoutParams(lp);
            setupTagView(valueTV,tag);
            tags_layout.addView(valueTV);
        } else
            findViewById(R.id.suggested_tags).setVisibility(View.GONE);

            if (effectCreator != null && !effectCreator.equals("")) {
                final String etag = "@"+effectCreator.replaceAll("\\s+","");
                TextView evalueTV = new TextView(this);
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                evalueTV.setLayoutParams(lp);
                setupTagView(evalueTV,etag);
                // A 20-pixel left padding keeps the creator tag apart from the effect tag beside
                // it.
                evalueTV.setPadding(20, 0, 0, 0);
                tags_layout.addView(evalueTV);

        }
    }

    /**
     * Styles a tag view as link-coloured text. The span's own click does nothing, so taps are
     * handled by the view-level listener, which appends the tag to the title.
     */
    void setupTagView(TextView tvtag, final String tag) {
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.M)
            tvtag.setLinkTextColor(getResources().getColor(R.color.primary_color_dark, null));
        else
            tvtag.setLinkTextColor(getResources().getColor(R.color.primary_color_dark));

        SpannableString spannable_chain = ApiClient.buildClickableText(tag,
                0, tag.length(), true, true, new CommunityModels.OnTextClickListener() {
                    @Override
                    public void onTextClick(String text) {

                        //IGNORE CLICK TEXT
                    }
                }, getResources().getColor(R.color.primary_color_dark)
        );

        tvtag.setText(spannable_chain);
        tvtag.setMovementMethod(LinkMovementMethod.getInstance());
        tvtag.setHighlightColor(Color.TRANSPARENT);
        tvtag.setVisibility(View.VISIBLE);

        tvtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Objects.equals(tag, "")) {
                    // add the tag to the title
                    String titleBeingInput = titleInput.getText().toString();
                    // A space is inserted first only when the title is non-empty and does not
                    // already end in one. Example: "Sunset" becomes "Sunset #OilPaint ", and an
                    // empty title becomes "#OilPaint ". The trailing space lets the next tag or
                    // word follow directly.
                    if(titleBeingInput.length() > 0 && titleBeingInput.charAt(titleBeingInput.length() - 1) != ' ') {
                        titleInput.append(" " + tag + " ");
                    } else {
                        titleInput.append(tag + " ");
                    }

                    // Focus goes back to the title so the user can keep typing after tapping a
                    // tag.
                    titleInput.requestFocus();
                }
            }
        });
    }

    /**
     * Works from the creation cache in ApiClient; with no cache the list stays empty. Effect names
     * lose their whitespace and gain "#", while commenters' usernames gain "@" as they are;
     * contains() skips entries already added.
     */
    private void fillAutocompleteList() {
        if (ApiClient.creationCache != null) {
            for (CommunityModels.Creation creation : ApiClient.creationCache.values()) {
                if (creation.effectName != null) {
                    String effname = creation.effectName.replaceAll("\\s+","");
                    if (!autocompleteItems.contains("#" + effname))
                        autocompleteItems.add("#" + effname);
                }

                for (CommunityModels.Comment comm : creation.comments) {
                    String username = comm.user.username;

                    if (!autocompleteItems.contains("@" + username))
                        autocompleteItems.add("@" + username);
                }
            }
        }
    }

    public void readIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            Bundle extras = i.getExtras();
            if (extras != null) {
                // Missing booleans default to false, and a missing user_id gives 0 through getInt.
                styleMode = extras.getBoolean("mode_style", false);
                userId = extras.getInt("user_id");
                imagePath = extras.getString("image");
                originalImage = extras.getString("original_image");
                effectId = extras.getString("effid");
                effectName = extras.getString("effname");
                effectCreator = extras.getString("effect_creator");
                originalCreationBy = extras.getString("original_creation_by");
                upload = extras.getBoolean("upload", false);
                isVideoOriginal = extras.getBoolean("isVideoOriginal");
                isVideoImage = extras.getBoolean("isVideoImage");

            }
        }

        Utils.logDebug(TAG, "image: " + imagePath);
        Utils.logDebug(TAG, "original_image: " + originalImage);
        Utils.logDebug(TAG, "upload: " + upload);
        Utils.logDebug(TAG, "effid: " + effectId);

        // The refilter record is read only outside style mode, so in style mode all refilter
        // fields stay null or 0.
        if (!styleMode) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            refilterType = prefs.getString("refilter_type", null);
            refilterOriginal = prefs.getString("refilter_original", null);
            refilterPath = prefs.getString("refilter_path", null);
            refilterId = prefs.getInt("refilter_id", 0);

            Utils.logDebug(TAG, "refilter_type: " + refilterType);
            Utils.logDebug(TAG, "refilter_path: " + refilterPath);
            Utils.logDebug(TAG, "refilter_original: " + refilterOriginal);
            Utils.logDebug(TAG, "refilter_id: " + refilterId);

            // A stored record whose path differs from this submission's original image is treated
            // as stale and is cleared both in memory and in preferences, so the upload is not sent
            // as a refilter. Example: a stored path "x.jpg" with original_image "y.jpg" is
            // cleared. A record with a null path is kept as it is.
            if (refilterPath != null && !refilterPath.equals(originalImage)) {
                refilterType = null;
                refilterOriginal = null;
                refilterPath = null;
                refilterId = 0;

                SharedPreferences.Editor editor = prefs.edit();
                // Putting null through SharedPreferences.Editor removes the key, so later reads
                // fall back to their defaults.
                editor.putString("refilter_type", null);
                editor.putString("refilter_original", null);
                editor.putString("refilter_path", null);
                editor.putInt("refilter_id", 0);
                editor.apply();
            }
        }

    }

    /**
     * Posts the title, user id, local file path and auth token to the styles endpoint. On success
     * it dismisses the progress dialog, adds one to the stored ustyles_count and finishes with
     * RESULT_OK.
     */
    private void submitStyle() {
        progressDialog = new ProgressDialog(this, R.style.Theme_ProgressDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
        // show() can throw BadTokenException when the activity window is no longer valid; this is
        // logged and the request is sent anyway.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Utils.logErrorWithThrowable(TAG, "Error showing dialog", e);
        }

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("title", title));
        parameters.add(new NameValuePair("user_id", Integer.toString(userId)));
        parameters.add(new NameValuePair("file", imagePath));

        addTokenParameter(parameters);

        Utils.logDebug(TAG, "title: " + title);
        Utils.logDebug(TAG, "user_id: " + Integer.toString(userId));
        Utils.logDebug(TAG, "file: " + imagePath);

        Runnable run_ok = new Runnable() {
            @Override
            public void run() {
                try {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                }  catch (IllegalArgumentException | WindowManager.BadTokenException e) {
                    Utils.logErrorWithThrowable(TAG, "Error dismissing dialog", e);
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NewCreationActivity.this);
                SharedPreferences.Editor edit = prefs.edit();
                // Read-modify-write of the counter: 3 stored becomes 4, and a missing key becomes
                // 1.
                edit.putInt("ustyles_count", prefs.getInt("ustyles_count", 0) + 1);
                edit.apply();

                setResult(RESULT_OK);
                finish();
            }

        };

        ApiClient.postRequest(this, ApiClient.getStylesUrl(), parameters, run_ok);
    }

    private void addTokenParameter(List<NameValuePair> parameters) {
        Utils.logDebug(TAG, "token log");
        parameters.add(new NameValuePair("token", AuthHelper.getToken(getApplicationContext())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.go, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true for the items handled here, including the early return after the empty-title
        // warning.
        boolean ret = true;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else if (item.getItemId() == R.id.menu_go) {
            title = titleInput.getText().toString();
            // Both an empty title and the literal text "null" are rejected, and the screen stays
            // open for editing.
            if (title.equals("") || title.equals("null")) {
                Toast.makeText(this, R.string.no_title_warning, Toast.LENGTH_SHORT).show();
                return ret;
            }
            if (imagePath != null) {
                if (InternetUtils.isOnline(this)) {
                    if (!styleMode) {
                        // Passing no original when the user turns the switch off means the
                        // upload task gets no original to send.
                        String original = originalImage;
                        if (updateOriginalSwitch != null && !updateOriginalSwitch.isChecked())
                            original = null;

                        // The refilter flag is derived from refilterType. The finished upload
                        // reaches onUploaded through the OnUploadListener interface this activity
                        // implements.
                        new SendToFeatured.UploadTask(this, imagePath, original, isVideoImage, isVideoOriginal,
                                refilterType != null, upload).execute();
                    } else
                        submitStyle();
                } else
                    InternetUtils.showNoInternetDialog(this);
            } else {
                Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
            }

        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;

    }


    /**
     * Called with the uploaded link and optional original link. It posts the creation[...] form to
     * the creations URL with authentication, and on success updates cached user data, clears the
     * refilter record and finishes with RESULT_OK.
     */
    @Override
    public void onUploaded(String url, String original_url) {

        Utils.logDebug(TAG, "link url: "+url);
        Utils.logDebug(TAG, "link original_url: "+original_url);

        progressDialog = new ProgressDialog(this, R.style.Theme_ProgressDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Utils.logErrorWithThrowable(TAG, "Error showing dialog", e);
        }

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("creation[app]", Utils.getAppNameLowercase(getPackageName())));
        parameters.add(new NameValuePair("creation[platform]", "android"));
        parameters.add(new NameValuePair("creation[title]", title));
        parameters.add(new NameValuePair("creation[link]", url));
        parameters.add(new NameValuePair("creation[allow_refilter]", Boolean.toString(allowRefilterSwitch.isChecked())));

        if (effectId != null)
            parameters.add(new NameValuePair("creation[effid]", effectId));

        // For a refilter the stored refilterOriginal is sent as original_url in place of the
        // uploaded original, together with the refilter type and id, an explicit token and an
        // analytics event. Otherwise the uploaded original is sent only when present.
        if (refilterType != null) {
            parameters.add(new NameValuePair("creation[original_url]", refilterOriginal));
            parameters.add(new NameValuePair("creation[refilter_type]", refilterType));
            parameters.add(new NameValuePair("creation[refilter_id]", Integer.toString(refilterId)));

            AuthHelper.appendToken(this, parameters);
            Analytics.trackEvent(this, "refilter", "refilter_finish", effectId);
        } else if (original_url != null)
            parameters.add(new NameValuePair("creation[original_url]" , original_url));

        for (NameValuePair elem : parameters) {
            Utils.logDebug(TAG, elem.getName()+": "+elem.getValue());
        }

        // The links go along as extras with request code 100. onActivityResult reads the same url
        // and original_url keys for code 100 and calls onUploaded again with them.
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("original_url", original_url);

        ApiClient.postAuthenticated(this, ApiClient.getCreationsUrl(ApiClient.getServerUrl(getBaseContext())),
                parameters, new Runnable() {
            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        Utils.logException(e);
                    }
                }

                // The cached current user, stored under key -1, gets one more creation counted.
                // When no such entry exists the profile is reloaded, and an OutOfMemoryError there
                // is logged and not rethrown.
                if (ApiClient.profileCache != null) {
                    CommunityModels.User user = ApiClient.profileCache.get(-1);
                    if (user != null) {
                        user.creationCount = user.creationCount + 1;
                        ApiClient.profileCache.put(-1, user);
                    } else {
                        try {
                            ProfileHolder.loadProfile(NewCreationActivity.this, true, null, null, 0L);
                        } catch (OutOfMemoryError e) {
                            Utils.logException(e);
                        }
                    }
                }

                // The refilter record is consumed once the creation is posted, so a later
                // submission is not sent as a refilter.
                if (refilterType != null) { //refilter

                    refilterType = null;
                    refilterOriginal = null;
                    refilterPath = null;
                    refilterId = 0;

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NewCreationActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("refilter_type", null);
                    editor.putString("refilter_original", null);
                    editor.putString("refilter_path", null);
                    editor.putInt("refilter_id", 0);
                    editor.apply();
                }

                Analytics.trackEvent(NewCreationActivity.this, "community", "submit_community", "");


                // The launching intent is returned as the result data unchanged.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }, new ApiClient.ErrorListener() {
            // On failure only the dialog is dismissed; the activity stays open so the user can try
            // again.
            @Override
            public void onError(int code, String message) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, 100, extras);
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logDebug(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);

        // Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // After a successful login, the request code saved in the result's extras is
            // dispatched again through this method. Example: a stored request_code of 100 leads to
            // the branch below with the same data. A missing key yields 0, which matches neither
            // branch, so nothing happens.
            if (requestCode == ApiClient.LOGIN_REQUEST) {
                ApiClient.handleActivityResult(NewCreationActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                int request_code = extras.getInt("request_code");
                                onActivityResult(request_code, resultCode, data);
                            }
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewCreationActivity.this, R.string.error_short,
                                Toast.LENGTH_SHORT).show();
                    }
                }, data);
            } else if (requestCode == 100 && data != null) {
                String url = data.getStringExtra("url");
                String original_url = data.getStringExtra("original_url");
                // The replay happens only when an uploaded link is present and the user is logged
                // in.
                if (url != null && ApiClient.isAuthenticated(this)) {
                    onUploaded(url, original_url);
                }
            }
        }
    }
}
