/*
 * Hosts a sign-in screen that gets an authorization code from the server for a caller that passed
 * client_id, redirect_uri and response_type extras. The code is returned as the "chosenPhoto"
 * extra of a RESULT_OK result. The user can sign in with a username and password, register a new
 * account, or use Facebook or Google; each path checks its input on the UI thread, shows a
 * progress dialog and starts one of four AsyncTask subclasses. Each task posts form fields to the
 * server and follows 301/302 redirects by hand, forwarding the cookie. It stops once a Location
 * begins with the redirect URI, and that location's code query parameter becomes the result. A
 * static stateSaved flag, set when instance state is saved and cleared on create, resume, restore
 * and activity results, decides how back navigation closes the screen.
 */
package com.obvotra.components.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import com.obvotra.components.ComponentResources;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.network.FileDownloader;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerConfig;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;

/**
 * Implements OnConnectionFailedListener so the auto-managed Google API client can report
 * connection failures to this activity. The inner task classes are non-static, so they call this
 * activity's callbacks, views and getIntent() directly.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag used by the Utils debug and error log calls in this class and its inner tasks.
     */
    private static final String TAG = "LoginActivity";

    /**
     * Submits the username/password form through attemptLogin. It is disabled while a LoginTask
     * runs, and onLoginSuccess or onLoginFailed enables it again.
     */
    private Button loginButton;
    /**
     * Reveals the username/password form and hides itself. onBackPressed treats this button being
     * GONE as the sign that a form is open.
     */
    private Button socialLoginButton;
    /**
     * Underlined link that switches from the sign-in form to the signup form.
     */
    private TextView signupLink;

    //xml items for login
    private TextView usernameInput;
    private TextView passwordInput;
    /**
     * Show validation errors under the sign-in fields. LoginTask.onCancelled also puts the same
     * invalid-credentials message on both.
     */
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    /**
     * Read from the launching intent's extras in onCreate and left null if absent. Handed to every
     * task, which posts it as client_id.
     */
    private String clientId;
    /**
     * Each task's redirect loop stops when a Location header starts with this value, so it must
     * match what the server redirects to.
     */
    private String redirectUri;
    /**
     * Used by the password login and signup tasks. The Google and Facebook paths send the literal
     * "code" instead of this value.
     */
    private String responseType;

    //xml items for signup
    private TextView newEmailInput;
    private TextView newUsernameInput;
    private TextView newPasswordInput;
    private TextView confirmPasswordInput;
    /**
     * Show errors under the signup fields. SignUpTask.onCancelled also uses the email and username
     * holders to report values the server says are taken.
     */
    private TextInputLayout newEmailLayout;
    private TextInputLayout newUsernameLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    /**
     * Disabled while SignUpTask runs; onSignupSuccess and onSignupFailed enable it again. The
     * Google and Facebook failure paths also end in onSignupFailed.
     */
    private Button signupButton;
    /**
     * Link from the signup form back to the sign-in form.
     */
    private TextView signinLink;

    /**
     * Built with enableAutoManage, so its connection follows this activity's lifecycle.
     * startGoogleSignIn needs it to build the sign-in intent.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Receives Facebook login results. onActivityResult must forward each result to it, or the
     * LoginButton callback never runs.
     */
    private CallbackManager callbackManager;

    /**
     * Static, so one value is shared by every instance of this activity. It is true from a state
     * save until the next create, resume, restore or activity result, and onBackPressed reads it.
     */
    private static boolean stateSaved = false;
    /**
     * Default display, read once in onCreate to measure the screen width.
     */
    private Display display;

    /**
     * Records that instance state has been saved, so a later back press closes the activity with
     * finish() instead of the superclass back handling.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        stateSaved = true;
    }

    /**
     * Restoring state means the activity is live again, so the shared flag is cleared.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    /**
     * Clears the flag each time the activity returns to the foreground. Together with
     * onSaveInstanceState, this limits the flag to the period when the activity is in the
     * background.
     */
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }


    /**
     * Inflates the layout, widens the form margins on large or landscape screens, binds the views
     * and reads the caller's extras. It then sets up Facebook and Google sign-in and wires the
     * click listeners. Both setup methods look up their buttons by id, so they must run after
     * setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComponentResources.layout.activity_login);
        // A fresh or recreated instance starts with the shared flag cleared, whatever an earlier
        // instance left in it.
        stateSaved = false;

        Utils.setActionBarTitle(this, getString(ComponentResources.string.facebook_login), 0);
        Utils.setDisplayHomeAsUp(this, true);
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Padding is a tenth of the screen width on each side. For a 1200 px wide display, that is
        // round(120.0) = 120 px to the left and right of both forms.
        int screenWidth =  Utils.getDisplayWidth(display);
        if (Utils.isTablet(this) || Utils.isLargeScreen(this) || Utils.isLandscape(this)) {
            int forms_w_padding = Math.round(screenWidth * 0.1f);
            findViewById(ComponentResources.id.signin_form).setPadding(forms_w_padding,0,forms_w_padding,0);
            findViewById(ComponentResources.id.signup_form).setPadding(forms_w_padding,0,forms_w_padding,0);
        }

        usernameInput = (TextView) findViewById(ComponentResources.id.input_username);
        passwordInput = (TextView) findViewById(ComponentResources.id.input_password);
        usernameLayout = (TextInputLayout) findViewById(ComponentResources.id.input_username_il);
        passwordLayout = (TextInputLayout) findViewById(ComponentResources.id.input_password_il);
        loginButton = (Button) findViewById(ComponentResources.id.btn_login);
        socialLoginButton = (Button) findViewById(ComponentResources.id.social_login_button);
        signupLink = (TextView) findViewById(ComponentResources.id.link_signup);
        newEmailInput = (TextView) findViewById(ComponentResources.id.input_new_email);
        newUsernameInput = (TextView) findViewById(ComponentResources.id.input_new_username);
        newPasswordInput = (TextView) findViewById(ComponentResources.id.input_new_password);
        confirmPasswordInput = (TextView) findViewById(ComponentResources.id.input_confirm_password);
        newEmailLayout = (TextInputLayout) findViewById(ComponentResources.id.input_new_email_il);
        newUsernameLayout = (TextInputLayout) findViewById(ComponentResources.id.input_new_username_il);
        newPasswordLayout = (TextInputLayout) findViewById(ComponentResources.id.input_new_password_il);
        confirmPasswordLayout = (TextInputLayout) findViewById(ComponentResources.id.input_confirm_password_il);
        signupButton = (Button) findViewById(ComponentResources.id.btn_signup);
        signinLink = (TextView) findViewById(ComponentResources.id.link_signin);

        // Underlines the two switch links so they read as clickable text.
        signupLink.setPaintFlags(signupLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signinLink.setPaintFlags(signupLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //get client id, redirect uri and response type
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                clientId = bundle.getString("client_id");
                redirectUri = bundle.getString("redirect_uri");
                responseType = bundle.getString("response_type");
            }
        }
        // A missing client id is only logged and reported to Crashlytics. The screen still opens,
        // and the tasks still receive the id as null.
        if (clientId == null) {
            Utils.logError(TAG, "Client id is missing");
            Crashlytics.logException(new Exception("Client id is missing"));
        }

        // Both setup steps find their buttons in the inflated layout, so they must follow
        // setContentView.
        initFacebookLogin();

        initGoogleSignIn();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        // getDrawable(int, Theme) exists from API 21; older versions use the one-argument form.
        Drawable icon;
        if (AppConfig.sdkVersion >= 21) {
            icon = getResources().getDrawable(ComponentResources.drawable.zentevan_icon_white,null);
        } else {
            icon = getResources().getDrawable(ComponentResources.drawable.zentevan_icon_white);
        }
        // Bounds are half the intrinsic size, so a 96x96 icon is drawn at 48x48.
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before the next
        // call.
        icon.setBounds(0, 0, (int)(icon.getIntrinsicWidth()*.5), (int)(icon.getIntrinsicHeight()*.5));
        socialLoginButton.setCompoundDrawables(icon, null, null, null);
        // This button does not log in by itself; it only reveals the username/password form.
        socialLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSigninForm();
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignup();
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignupForm();
            }
        });

        signinLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSigninForm();
            }
        });
    }

    /**
     * Initialises the Facebook SDK and registers a callback on the layout's LoginButton. On
     * success, the callback asks the Graph API for the user's id, name and email. It then hands
     * the current Profile and that email to loginWithFacebookProfile.
     */
    private void initFacebookLogin() {
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        // The app id is set before the login button is used. loginWithFacebookProfile later
        // replaces it with the package-specific id from getFacebookAppId.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");

        // Kept in a field because onActivityResult must pass the same manager every result.
        callbackManager = CallbackManager.Factory.create();
        LoginButton facebookLoginButton = (LoginButton) findViewById(ComponentResources.id.fb_login_button);

        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Utils.logDebug(TAG, "FB Success " + loginResult.getAccessToken());

                // The Graph request runs asynchronously, and its callback, not onSuccess,
                // continues the login. The email is therefore only known inside onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        Utils.logDebug(TAG, "Completed graph request " + response);
                        if (me != null) {
                            // optString returns an empty string when the email field is absent.
                            // loginWithFacebookProfile replaces an empty email with an address
                            // built from the profile id.
                            String email = me.optString("email");

                            // Profile.getCurrentProfile() may be null at this point.
                            // loginWithFacebookProfile handles a null profile by closing its
                            // dialog and reporting failure.
                            loginWithFacebookProfile(Profile.getCurrentProfile(), email);
                        } else {
                            Utils.logError(TAG,"fb object is null!");
                        }
                    }
                });
                // Limits the me request to id, name and email, which includes the email read in
                // onCompleted.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                // Cancel and error only log. No progress dialog exists yet on these paths, so
                // nothing needs dismissing.
                Utils.logDebug(TAG, "FB Cancel");
            }
            @Override
            public void onError(FacebookException exception) {
                Utils.logDebug(TAG, "FB Error " + exception.toString());
            }
        });
    }

    /**
     * Shows a progress dialog, then either starts FacebookLoginTask with the profile fields or,
     * without a profile, closes the dialog and reports failure. Both of those branches log the SDK
     * session out at once. From then on, the server login relies only on the values passed to the
     * task.
     */
    private void loginWithFacebookProfile(Profile profile, String email) {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,
                ComponentResources.style.Theme_ProgressDialogStyle);
        progressDialog.setMessage(getString(ComponentResources.string.please_wait));

        // show() throws BadTokenException when the activity window is no longer valid. The
        // exception is logged and the login continues without a visible dialog.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Utils.logError(TAG, "BadTokenException: Unable to add window");
        }

        if (profile != null) {
            Utils.logDebug(TAG, "profile " + profile.getFirstName());
            Utils.logDebug(TAG, "profile " + profile.getLastName());
            Utils.logDebug(TAG, "profile " + profile.getProfilePictureUri(400,400));
            Utils.logDebug(TAG, "profile " + profile.getId()); //user id

            Utils.logDebug(TAG, "profile " + email); //email

            if (email == null || email.equals("")) {
                email = profile.getId() + "@facebook.com";
            }

            // validateFacebookAccount logs invalid fields but returns true, so in practice the
            // else branch runs and the task starts.
            if (!validateFacebookAccount(profile.getFirstName(), profile.getLastName(), email, profile.getProfilePictureUri(400,400), profile.getId())) {
                Utils.logError(TAG, "Error validating acct: " +
                        profile.getFirstName() + " " + profile.getLastName() + " " + email + " " +
                        profile.getProfilePictureUri(400,400) + " " + profile.getId());
                onSignupFailed();
            } else {
                // The picture URI is requested at 400x400 and converted to a string. The response
                // type sent is the literal "code", not the caller's responseType.
                new FacebookLoginTask(LoginActivity.this,
                        profile.getFirstName(), profile.getLastName(), email, profile.getProfilePictureUri(400,400).toString(), profile.getId(),
                        clientId, redirectUri, "code", progressDialog).execute();
                // The task already holds all the profile values it posts, so logging out here does
                // not affect the running request.
                LoginManager.getInstance().logOut();
                // getFacebookAppId returns null when the package name matches none of its
                // prefixes, and that null is passed on here.
                FacebookSdk.setApplicationId(getFacebookAppId(LoginActivity.this));
            }
        } else {
            Utils.logError(TAG, "Error getting profile");
            // On this branch the method closes the dialog itself; on the task branch, the task's
            // callbacks close it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            LoginManager.getInstance().logOut();
            onSignupFailed();
        }
    }

    /**
     * Chooses an app id by package-name prefix, testing the prefixes in order and returning the
     * first match, or null when none matches.
     */
    private String getFacebookAppId(Context context) {
        String package_name = context.getPackageName();

        if (package_name.startsWith("io.zentevan.painnt")) {
            return "YOUR_FACEBOOK_APP_ID_PAINNT";
        } else if (package_name.startsWith("com.superphoto")) {
            return "YOUR_FACEBOOK_APP_ID_SUPERPHOTO";
        } else if (package_name.startsWith("com.obvotra.pixanimator")) {
            return "YOUR_FACEBOOK_APP_ID_PIXANIMATOR";
        }
        return null;
    }

    /**
     * Checks each field for null or empty, and also checks the email with Utils.isValidEmail,
     * logging each problem found. Every path ends in return true, so the result never stops the
     * login.
     */
    private boolean validateFacebookAccount(String first_name, String last_name, String email, Uri image_url, String user_id) {
        if (first_name == null || first_name.equals("")) {
            Utils.logError(TAG, "FB First name not valid! " + first_name);
        }
        if (last_name == null || last_name.equals("")) {
            Utils.logError(TAG, "FB Last name not valid! " + last_name);
        }
        if (email == null || email.equals("") || !Utils.isValidEmail(email)) {
            Utils.logError(TAG, "FB Email not valid! " + email);
        }
        if (image_url == null || image_url.toString().equals("")) {
            Utils.logError(TAG, "FB Profile image uri not valid! " + image_url);
        }
        if (user_id == null || user_id.equals("")) {
            Utils.logError(TAG, "FB Id not valid! " + user_id);
        }
        return true;
    }

    /**
     * Same checks as validateFacebookAccount for the Google account's name, email, photo URI and
     * id. It only logs problems and always returns true.
     */
    private boolean validateGoogleAccount(String name, String email, Uri image_url, String user_id) {
        if (name == null || name.equals("")) {
            Utils.logError(TAG, "GOOGLE Name not valid! " + name);
        }
        if (email == null || email.equals("") || !Utils.isValidEmail(email)) {
            Utils.logError(TAG, "GOOGLE Email not valid! " + email);
        }
        if (image_url == null || image_url.toString().equals("")) {
            Utils.logError(TAG, "GOOGLE Photo uri not valid! " + image_url);
        }
        if (user_id == null || user_id.equals("")) {
            Utils.logError(TAG, "GOOGLE Uid not valid! " + user_id);
        }
        return true;
    }

    /**
     * Builds the sign-in options and the auto-managed API client, then wires the wide sign-in
     * button to startGoogleSignIn. The client must exist before the button can be clicked, which
     * this order ensures.
     */
    private void initGoogleSignIn() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode("YOUR_GOOGLE_SERVER_CLIENT_ID")
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The button is looked up in the layout, so this method relies on setContentView having
        // already run.
        SignInButton google_button = (SignInButton) findViewById(ComponentResources.id.google_sign_in_button);
        google_button.setSize(SignInButton.SIZE_WIDE);
        google_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
    }

    /**
     * Launches the Google account picker for a result. Request code 2000 must equal the code
     * checked in onActivityResult, which passes the result to handleGoogleSignInResult.
     */
    private void startGoogleSignIn() {
        final int RC_SIGN_IN = 2000;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Shows the signup form and hides the sign-in form, leaving the social login button's
     * visibility as it is.
     */
    private void showSignupForm() {
        findViewById(ComponentResources.id.signup_form).setVisibility(View.VISIBLE);
        findViewById(ComponentResources.id.signin_form).setVisibility(View.GONE);
    }

    /**
     * Also hides the social login button; onBackPressed checks that state to tell that a form is
     * open.
     */
    private void showSigninForm() {
        findViewById(ComponentResources.id.social_login_button).setVisibility(View.GONE);
        findViewById(ComponentResources.id.signup_form).setVisibility(View.GONE);
        findViewById(ComponentResources.id.signin_form).setVisibility(View.VISIBLE);
    }

    /**
     * Checks the two fields; when both pass, it disables the button, shows a progress dialog and
     * starts LoginTask. The button stays disabled until the task reports back through
     * onLoginSuccess or onLoginFailed.
     */
    public void attemptLogin() {
        Utils.logDebug(TAG, "Login");

        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // On failed validation, the errors set by validateLoginInput stay on the fields and the
        // button is only re-enabled.
        if (!validateLoginInput(username, password)) {
            onLoginFailed();
        } else {
            loginButton.setEnabled(false);

            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,
                    ComponentResources.style.Theme_ProgressDialogStyle);
            progressDialog.setMessage(getString(ComponentResources.string.please_wait));

            if( LoginActivity.this != null ) {
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    Utils.logError(TAG, "BadTokenException: Unable to add window");
                }
            }

            // This task gets the caller's responseType, unlike the Google and Facebook tasks.
            new LoginTask(LoginActivity.this, username, password, clientId, redirectUri, responseType, progressDialog).execute();
        }
    }

    /**
     * Reads the four signup fields, checks them, and when they all pass, disables the signup
     * button, shows a progress dialog and starts SignUpTask.
     */
    private void attemptSignup() {
        Utils.logDebug(TAG, "Signup");

        String new_email = newEmailInput.getText().toString();
        String new_username = newUsernameInput.getText().toString();
        String new_password = newPasswordInput.getText().toString();
        String new_confirm_password = confirmPasswordInput.getText().toString();

        if (!validateSignupInput(new_email, new_username, new_password, new_confirm_password)) {
            onSignupFailed();
        } else {
            signupButton.setEnabled(false);

            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,
                    ComponentResources.style.Theme_ProgressDialogStyle);
            progressDialog.setMessage(getString(ComponentResources.string.please_wait));

            if( LoginActivity.this != null ) {
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    Utils.logError(TAG, "BadTokenException: Unable to add window");
                }
            }

            // The confirmation is not passed on. validateSignupInput has already required it to
            // equal the password, and the task sends the password twice.
            new SignUpTask(LoginActivity.this, new_email, new_username, new_password,
                    clientId, redirectUri, responseType, progressDialog).execute();
        }
    }

    /**
     * Each result goes to the Facebook CallbackManager first. Google results are then picked out
     * by request code 2000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive before onResume, so clearing the flag here lets a back press right after
        // a result use the normal superclass handling.
        stateSaved = false;
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        final int RC_SIGN_IN = 2000;
        // Must equal the request code used in startGoogleSignIn, or Google results would pass
        // through unhandled.
        if (requestCode == RC_SIGN_IN) {
            // handleGoogleSignInResult handles a null result here as a failure.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
    }

    /**
     * Turns a Google sign-in result into a GoogleLoginTask. It needs a non-null, successful result
     * with an account. Any other outcome goes to onSignupFailed, which shows a toast only in debug
     * mode and re-enables the signup button.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            Utils.logDebug(TAG, "handleSignInResult:" + result.isSuccess() + " message " + result.getStatus());
        } else {
            Utils.logDebug(TAG, "handleSignInResult: null");
        }

        if (result != null && result.isSuccess()) {
            Utils.logDebug(TAG, "handleSignInResult:" + result.isSuccess() + " message " + result.getStatus());
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();

            // The dialog is created only for a successful result. GoogleLoginTask closes it when
            // the task ends.
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,
                    ComponentResources.style.Theme_ProgressDialogStyle);
            progressDialog.setMessage(getString(ComponentResources.string.please_wait));

            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Utils.logError(TAG, "BadTokenException: Unable to add window");
            }

            if (acct != null) {
                Utils.logDebug(TAG, "Google sign in " + acct.getDisplayName());
                Utils.logDebug(TAG, "Google sign in " + acct.getEmail());
                Utils.logDebug(TAG, "Google sign in " + acct.getPhotoUrl());
                Utils.logDebug(TAG, "Google sign in " + acct.getId());

                if (!validateGoogleAccount(acct.getDisplayName(), acct.getEmail(), acct.getPhotoUrl(), acct.getId())) {
                    Utils.logError(TAG, "Error validating acct: " +
                            acct.getDisplayName() + " " + acct.getEmail() + " " +
                            acct.getPhotoUrl() + " " + acct.getId());
                    onSignupFailed();
                } else {
                    // A missing photo URL becomes an empty string, so this path always posts an
                    // image value.
                    Uri photo_uri = acct.getPhotoUrl();
                    String photo_uri_string = "";
                    if (photo_uri != null) {
                        photo_uri_string = photo_uri.toString();
                    }
                    // Like the Facebook path, this sends the literal "code" as the response type.
                    new GoogleLoginTask(LoginActivity.this,
                            acct.getDisplayName(), acct.getEmail(), photo_uri_string, acct.getId(),
                            clientId, redirectUri, "code", progressDialog).execute();
                }
            } else {
                Utils.logError(TAG, "Error getting acct");
                onSignupFailed();
            }
        } else {
            Utils.logError(TAG, "Error login result unsuccessful");
            onSignupFailed();
        }
    }

    /**
     * A back press first closes an open form and brings back the social login button; only from
     * that first view does it leave the activity. Once state has been saved, it closes the
     * activity with finish() instead of the superclass handler.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(ComponentResources.id.social_login_button).getVisibility() == View.GONE) {
            findViewById(ComponentResources.id.social_login_button).setVisibility(View.VISIBLE);
            findViewById(ComponentResources.id.signin_form).setVisibility(View.GONE);
            findViewById(ComponentResources.id.signup_form).setVisibility(View.GONE);
        } else {
            if (!stateSaved) {
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }

    /**
     * The action bar up button, enabled in onCreate through setDisplayHomeAsUp, acts exactly like
     * back. Other items return false so they are left for other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Returns the launching intent as the RESULT_OK data and closes the screen. The calling task
     * has already put the code into that intent.
     */
    public void onLoginSuccess() {
        loginButton.setEnabled(true);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * The toast appears only when AppConfig.debug is set. Otherwise the user sees only the field
     * errors, if the path sets any.
     */
    public void onLoginFailed() {
        if (AppConfig.debug) {
            Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        }

        loginButton.setEnabled(true);
    }

    /**
     * Same as onLoginSuccess for the signup path: the intent already holds the code when it is
     * returned.
     */
    public void onSignupSuccess() {
        signupButton.setEnabled(true);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Called by the signup path and by both Google and Facebook failure paths. It re-enables only
     * the signup button.
     */
    public void onSignupFailed() {
        if (AppConfig.debug) {
            Toast.makeText(getBaseContext(), "Signup failed", Toast.LENGTH_LONG).show();
        }

        signupButton.setEnabled(true);
    }

    /**
     * Checks both fields without stopping at the first failure, so the user sees both errors at
     * once. A passing field has its error cleared and error display turned off. Only emptiness is
     * checked here; the server decides whether the credentials are right.
     */
    public boolean validateLoginInput(String username, String password) {
        boolean valid = true;

        if (username.isEmpty()) {
            usernameLayout.setError(getString(ComponentResources.string.invalid_username));
            valid = false;
        } else {
            usernameLayout.setError(null);
            usernameLayout.setErrorEnabled(false);
        }

        if (password.isEmpty()) {
            passwordLayout.setError(getString(ComponentResources.string.password_must_not_be_empty));
            valid = false;
        } else {
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
        }

        return valid;
    }

    /**
     * Runs all four checks and marks each failing field. The match check compares the password and
     * confirmation even when the password failed the length check. For example, "abc" with
     * confirmation "abc" shows only the length error.
     */
    private boolean validateSignupInput(String new_email, String new_username, String new_password, String new_confirm_password) {
        boolean valid = true;
        if (!isValidUsername(new_username)) {
            newUsernameLayout.setError(getString(ComponentResources.string.invalid_username));
            valid = false;
        } else {
            newUsernameLayout.setError(null);
            newUsernameLayout.setErrorEnabled(false);
        }

        if (!isValidEmail(new_email)) {
            newEmailLayout.setError(getString(ComponentResources.string.invalid_email));
            valid = false;
        } else {
            newEmailLayout.setError(null);
            newEmailLayout.setErrorEnabled(false);
        }

        if (!isValidPassword(new_password)) {
            newPasswordLayout.setError(getString(ComponentResources.string.invalid_password_lenght));
            valid = false;
        } else {
            newPasswordLayout.setError(null);
            newPasswordLayout.setErrorEnabled(false);
        }

        if (!new_password.equals(new_confirm_password)) {
            confirmPasswordLayout.setError(getString(ComponentResources.string.passwords_dont_match));
            valid = false;
        } else {
            confirmPasswordLayout.setError(null);
            confirmPasswordLayout.setErrorEnabled(false);
        }
        return valid;
    }

    /**
     * Accepts only ASCII letters and digits by rejecting the gaps around them: below '0', ':' to
     * '@', '[' to '`', and above 'z'. For example, "user42" passes, while "user_42" fails because
     * '_' lies between 'Z' and '`'. An empty name fails before the loop.
     */
    private boolean isValidUsername(String username) {
        if (username.isEmpty()) {
            return false;
        }
        for(int i=0; i < username.length(); i++) {
            char ch = username.charAt(i);

            if( ch < '0' || (ch >= ':' && ch <= '@') || (ch > 'Z' && ch <= '`') || ch > 'z' ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires a non-empty string that matches Android's EMAIL_ADDRESS pattern in full, not just
     * as a substring.
     */
    private boolean isValidEmail(String email) {
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only the length is checked: "abcdefg" (7 characters) fails and "abcdefgh" (8) passes.
     */
    private boolean isValidPassword(String password) {
        return password.length() >= 8;
    }

    /**
     * Called by the auto-managed Google client when it cannot connect. The failure is only logged;
     * no UI state changes.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Utils.logError(TAG, "Connection failed " + connectionResult.toString());
    }

    /**
     * Parses the query part of the final redirect location and returns the code parameter's value,
     * or null when there is none. If no redirect reached the redirect URI, the location is still
     * empty, so the result is null and the tasks treat it as failure.
     */
    private String extractLoginCode(String redirect_url) {
        String login_code = new UrlQuerySanitizer(redirect_url).getValue("code");
        Utils.logDebug(TAG, "code " + login_code);
        return login_code;
    }



    /**
     * Posts the signup fields to the native sign-up endpoint in the background and follows
     * redirects until one points at the redirect URI. It returns the code from that location. On
     * failure, it records whether the server's text mentioned a taken username or email, so
     * onCancelled can mark those fields.
     */
    private class SignUpTask extends AsyncTask<Void, Void, String> {
        /**
         * Weak so that a running task does not keep a closed activity alive. When the reference
         * has been cleared, the dialog dismissal is skipped.
         */
        private final WeakReference<Context> contextRef;
        private final ProgressDialog progressDialog;
        private final String email;
        private final String username;
        private final String password;
        private final String clientId;
        private final String redirectUri;
        private final String responseType;
        /**
         * Set in doInBackground from the error response body and read later in onCancelled on the
         * UI thread.
         */
        private boolean usernameTaken;
        private boolean emailTaken;


        public SignUpTask(Context context, String new_email, String new_username, String new_password, String client_id, String redirect_uri, String response_type, ProgressDialog progressDialog) {
            this.contextRef = new WeakReference<>(context);
            this.email = new_email;
            this.username = new_username;
            this.password = new_password;
            this.clientId = client_id;
            this.redirectUri = redirect_uri;
            this.responseType = response_type;
            this.progressDialog = progressDialog;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> rp = new ArrayList<>();
            rp.add(new NameValuePair("login_method", "zentevan"));
            rp.add(new NameValuePair("username", username));
            rp.add(new NameValuePair("email", email));
            rp.add(new NameValuePair("password", password));
            rp.add(new NameValuePair("password_confirmation", password));
            rp.add(new NameValuePair("client_id", clientId));
            rp.add(new NameValuePair("redirect_uri", redirectUri));
            rp.add(new NameValuePair("response_type", responseType));

            Utils.logDebug(TAG, "SignUpTask u " + username + " e " + email + " c " + clientId + " r " + redirectUri + " t " + responseType);


            // The base URL is resolved from the weakly held context, which is read once here
            // before the request.
            String login_url = ServerConfig.getBaseUrl(contextRef.get()) + "/users/native_sign_up";
            ServerResponse response = null;
            response = FileDownloader.post(login_url, rp);
            Utils.logDebug(TAG, "login to " + login_url);
            String location = "";
            String response_content = "";

            int responseCode = 0;

            // A null response leaves responseCode at 0. The redirect loop is then skipped and the
            // not-OK branch below cancels the task.
            if (response != null) {
                Utils.logDebug(TAG, "response code " + response.getResponseCode());
                Utils.logDebug(TAG, "response headers " + response.getHeaders());
                Utils.logDebug(TAG, "response url " + response.getUrl());

                response_content = response.getContent();
                Utils.logDebug(TAG, "response content " + response_content);

                responseCode = response.getResponseCode();
            }
            // Redirects are followed by hand: each 301 or 302 supplies the next Location and
            // cookie. The cookie is sent with the next GET so the server session survives each
            // hop. Any other status code ends the loop.
            while (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // serve redirection
                List<NameValuePair> headers = response.getHeaders();
                String cookie = "";

                // Headers are scanned in full, so when several Location or Set-Cookie headers
                // appear, the last one of each wins and only that cookie is forwarded.
                for (NameValuePair pair : headers) {
                    if (pair.getName().equalsIgnoreCase("Location")) {
                        location = pair.getValue();
                    }
                    if (pair.getName().equalsIgnoreCase("Set-Cookie")) {
                        cookie = pair.getValue();
                    }
                }
                Utils.logDebug(TAG, "Redirect location " + location + " cookie " + cookie);
                if (location.startsWith(redirectUri)) {
                    responseCode = HttpURLConnection.HTTP_OK;
                    break;
                }

                LinkedHashMap<String, String> headermap = new LinkedHashMap<String, String>();
                headermap.put("Cookie", cookie);
                response = FileDownloader.get(location, headermap);
                // A failed follow-up request cancels the task. The returned null is ignored,
                // because a cancelled task goes to onCancelled instead of onPostExecute.
                if (response == null) {
                    Utils.logError(TAG, "ERROR response null");
                    cancel(true);
                    return null;
                }
                Utils.logDebug(TAG, "redirect response code " + response.getResponseCode());
                Utils.logDebug(TAG, "redirect response headers " + response.getHeaders());
                Utils.logDebug(TAG, "redirect response url " + response.getUrl());
                // Keeps the body of the latest response; the not-OK branch below scans it for
                // taken-value messages.
                String content = response.getContent();
                if (content != null) {
                    response_content = new String(content);
                } else {
                    response_content = null;
                }
                Utils.logDebug(TAG, "redirect response content " + response_content);

                responseCode = response.getResponseCode();

            }

            // Error text is matched by substring. A body containing both "username" and "taken",
            // such as "username has already been taken", sets usernameTaken. The email check works
            // the same way, and both flags can be set by one body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (response_content != null && response_content.contains("username") && response_content.contains("taken")) {
                    usernameTaken = true;
                }
                if (response_content != null && response_content.contains("email") && response_content.contains("taken")) {
                    emailTaken = true;
                }
                Utils.logError(TAG, "Error in sign up");
                cancel(true);
            }

            // After cancel(true) this value is discarded. Otherwise, a null code, as when the
            // first response was already 200 and location stayed empty, makes onPostExecute treat
            // the signup as failed.
            return extractLoginCode(location);
        }

        @Override
        protected void onPostExecute(String login_code) {
            super.onPostExecute(login_code);
            if (login_code == null) {
                onCancelled();
            } else {
                Utils.logDebug(TAG, "Sign up successful");
                if (getIntent() != null) {
                    getIntent().putExtra("chosenPhoto", login_code);
                }
                onSignupSuccess();
                try {
                    // The dialog is closed after finish() has been requested. The guard skips this
                    // when the context has been collected. An IllegalArgumentException from a
                    // window that is already detached is logged rather than crashing.
                    if (null != progressDialog && progressDialog.isShowing()
                            && contextRef.get() != null) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    Utils.logException(e);
                }
            }
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            Utils.logDebug(TAG, "Error in sign up " + usernameTaken + " " + emailTaken);
            if (usernameTaken) {
                newUsernameLayout.setError(getString(ComponentResources.string.username_already_taken));
            }
            if (emailTaken) {
                newEmailLayout.setError(getString(ComponentResources.string.email_already_taken));
            }
            onSignupFailed();
            try {
                if (null != progressDialog && progressDialog.isShowing() &&
                        contextRef.get() != null) {
                        progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Signs in with username and password against the native sign-in endpoint. It follows the same
     * redirect flow as SignUpTask but does not parse error text, and a null first response cancels
     * it at once.
     */
    private class LoginTask extends AsyncTask<Void, Void, String> {
        private final String username;
        private final String password;
        private final String clientId;
        private final String redirectUri;
        private final String responseType;
        /**
         * Weak reference to the activity, used for the base URL and to skip closing the dialog
         * once the activity has been collected.
         */
        private WeakReference<Context> contextRef;
        private final ProgressDialog progressDialog;

        public LoginTask(Context context, String username, String password, String client_id, String redirect_uri, String response_type, ProgressDialog progressDialog) {
            this.contextRef = new WeakReference<>(context);
            this.username = username;
            this.password = password;
            this.clientId = client_id;
            this.redirectUri = redirect_uri;
            this.responseType = response_type;
            this.progressDialog = progressDialog;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> rp = new ArrayList<>();
            rp.add(new NameValuePair("login_method", "zentevan"));
            rp.add(new NameValuePair("username", username));
            rp.add(new NameValuePair("password", password));
            rp.add(new NameValuePair("client_id", clientId));
            rp.add(new NameValuePair("redirect_uri", redirectUri));
            rp.add(new NameValuePair("response_type", responseType));

            Utils.logDebug(TAG, "LoginTask u " + username + " c " + clientId + " r " + redirectUri + " t " + responseType);

            String login_url = ServerConfig.getBaseUrl(contextRef.get()) + "/users/native_sign_in";
            ServerResponse response = null;
            response = FileDownloader.post(login_url, rp);
            // A null first response cancels at once, before the logging below reads from it.
            if (response == null) {
                cancel(true);
                return null;
            }
            Utils.logDebug(TAG, "login to " + login_url);
            Utils.logDebug(TAG, "response code " + response.getResponseCode());
            Utils.logDebug(TAG, "response headers " + response.getHeaders());
            Utils.logDebug(TAG, "response url " + response.getUrl());

            int responseCode = response.getResponseCode();

            // Keeps its last value across loop iterations; that value is what extractLoginCode
            // parses at the end.
            String location = "";

            // Each 301 or 302 supplies the next Location and the last Set-Cookie value, which is
            // sent on the following GET. Any other status code ends the loop.
            while (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // serve redirection
                List<NameValuePair> headers = response.getHeaders();
                String cookie = "";

                for (NameValuePair pair : headers) {
                    if (pair.getName().equalsIgnoreCase("Location")) {
                        location = pair.getValue();
                    }
                    if (pair.getName().equalsIgnoreCase("Set-Cookie")) {
                        cookie = pair.getValue();
                    }
                }
                Utils.logDebug(TAG, "Redirect location " + location + " cookie " + cookie);
                // Reaching the redirect URI ends the loop without another request and counts as
                // 200.
                if (location.startsWith(redirectUri)) {
                    responseCode = HttpURLConnection.HTTP_OK;
                    break;
                }

                LinkedHashMap<String, String> headermap = new LinkedHashMap<String, String>();
                headermap.put("Cookie", cookie);
                response = FileDownloader.get(location, headermap);
                if (response == null) {
                    Utils.logError(TAG, "ERROR response null");
                    cancel(true);
                    return null;
                }
                Utils.logDebug(TAG, "response code " + response.getResponseCode());
                Utils.logDebug(TAG, "response headers " + response.getHeaders());
                Utils.logDebug(TAG, "response url " + response.getUrl());

                responseCode = response.getResponseCode();

            }

            // A final status other than 200 cancels the task, so onCancelled shows the
            // invalid-credentials errors.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Utils.logError(TAG, "Error in login");
                cancel(true);
            }

            // Ignored after cancellation; otherwise a null code sends onPostExecute to
            // onCancelled.
            return extractLoginCode(location);
        }


        @Override
        protected void onPostExecute(String login_code) {
            super.onPostExecute(login_code);
            if (login_code == null) {
                onCancelled();
                return;
            }
            Utils.logDebug(TAG, "Login successful");
            if (getIntent() != null) {
                getIntent().putExtra("chosenPhoto", login_code);
            }
            onLoginSuccess();
            try {
                if (null != progressDialog && progressDialog.isShowing()
                        && contextRef.get() != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            Utils.logDebug(TAG, "Error in login");
            usernameLayout.setError(getString(ComponentResources.string.invalid_username_or_password));
            passwordLayout.setError(getString(ComponentResources.string.invalid_username_or_password));

            onLoginFailed();
            try {
                if (null != progressDialog && progressDialog.isShowing()
                        && contextRef.get() != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Sends the Google account's name, email, photo URL and id, with login method google, to the
     * native sign-in endpoint. It returns the code from the redirect that reaches the redirect
     * URI.
     */
    private class GoogleLoginTask extends AsyncTask<Void, Void, String> {
        private WeakReference<Context> contextRef;
        private final String name;
        private final String email;
        private final String imageUrl;
        private final String userId;
        private final String clientId;
        private final String redirectUri;
        private final String responseType;
        private final ProgressDialog progressDialog;

        public GoogleLoginTask(Context context, String new_name, String new_email, String image_url, String user_id, String client_id, String redirect_uri, String response_type, ProgressDialog progressDialog) {
            this.contextRef = new WeakReference<>(context);
            this.name = new_name;
            this.email = new_email;
            this.imageUrl = image_url;
            this.userId = user_id;
            this.clientId = client_id;
            this.redirectUri = redirect_uri;
            this.responseType = response_type;
            this.progressDialog = progressDialog;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The photo URL may be an empty string when the account has none; see
            // handleGoogleSignInResult.
            List<NameValuePair> rp = new ArrayList<>();
            rp.add(new NameValuePair("login_method", "google"));
            rp.add(new NameValuePair("name", name));
            rp.add(new NameValuePair("email", email));
            rp.add(new NameValuePair("image", imageUrl));
            rp.add(new NameValuePair("uid", userId));
            rp.add(new NameValuePair("client_id", clientId));
            rp.add(new NameValuePair("redirect_uri", redirectUri));
            rp.add(new NameValuePair("response_type", responseType));

            Utils.logDebug(TAG, "GoogleLoginTask u " + name + " e " + email + " i " + imageUrl + " uid" + userId + " c " + clientId + " r " + redirectUri + " t " + responseType);

            String login_url = ServerConfig.getBaseUrl(contextRef.get()) + "/users/native_sign_in";
            ServerResponse response = null;
            response = FileDownloader.post(login_url, rp);
            // A null first response cancels at once, before any logging reads from it.
            if (response == null) {
                cancel(true);
                return null;
            }
            Utils.logDebug(TAG, "login to " + login_url);
            Utils.logDebug(TAG, "response code " + response.getResponseCode());
            Utils.logDebug(TAG, "response headers " + response.getHeaders());
            Utils.logDebug(TAG, "response url " + response.getUrl());

            int responseCode = response.getResponseCode();

            String location = "";

            // Same hand-driven redirect handling as the password login: the last Location and
            // Set-Cookie headers of each 301 or 302 drive the next GET.
            while (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // serve redirection
                List<NameValuePair> headers = response.getHeaders();
                String cookie = "";

                for (NameValuePair pair : headers) {
                    if (pair.getName().equalsIgnoreCase("Location")) {
                        location = pair.getValue();
                    }
                    if (pair.getName().equalsIgnoreCase("Set-Cookie")) {
                        cookie = pair.getValue();
                    }
                }
                Utils.logDebug(TAG, "Redirect location " + location + " cookie " + cookie);
                // A location that starts with the redirect URI ends the loop and counts as 200; it
                // is not requested.
                if (location.startsWith(redirectUri)) {
                    responseCode = HttpURLConnection.HTTP_OK;
                    break;
                }

                LinkedHashMap<String, String> headermap = new LinkedHashMap<String, String>();
                headermap.put("Cookie", cookie);
                response = FileDownloader.get(location, headermap);
                if (response == null) {
                    Utils.logError(TAG, "ERROR response null");
                    cancel(true);
                    return null;
                }
                Utils.logDebug(TAG, "response code " + response.getResponseCode());
                Utils.logDebug(TAG, "response headers " + response.getHeaders());
                Utils.logDebug(TAG, "response url " + response.getUrl());

                responseCode = response.getResponseCode();

            }

            // A final status other than 200 cancels the task and leads to onCancelled.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Utils.logError(TAG, "Error in login");
                cancel(true);
            }
            // A code can only come from a Location header, so a first response of 200 gives null
            // here.
            return extractLoginCode(location);
        }

        @Override
        protected void onPostExecute(String login_code) {
            super.onPostExecute(login_code);
            if (login_code == null) {
                onCancelled();
                return;
            }
            Utils.logDebug(TAG, "Login successful");
            if (getIntent() != null) {
                getIntent().putExtra("chosenPhoto", login_code);
            }
            onLoginSuccess();
            try {
                if (null != progressDialog && progressDialog.isShowing()
                        && contextRef.get() != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Utils.logDebug(TAG, "Error in GOOGLE login");
            onLoginFailed();
            try {
                if (null != progressDialog && progressDialog.isShowing()
                        && contextRef.get() != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Sends the Facebook profile's first and last name, email, picture URL and id, with login
     * method facebook, to the native sign-in endpoint. It returns the code from the redirect that
     * reaches the redirect URI.
     */
    private class FacebookLoginTask extends AsyncTask<Void, Void, String> {
        private WeakReference<Context> contextRef;
        private final String firstName;
        private final String lastName;
        private final String email;
        private final String imageUrl;
        private final String userId;
        private final String clientId;
        private final String redirectUri;
        private final String responseType;
        private final ProgressDialog progressDialog;

        public FacebookLoginTask(Context context, String first_name, String last_name, String new_email, String image_url, String user_id, String client_id, String redirect_uri, String response_type, ProgressDialog progressDialog) {
            this.contextRef = new WeakReference<>(context);
            this.firstName = first_name;
            this.lastName = last_name;
            this.email = new_email;
            this.imageUrl = image_url;
            this.userId = user_id;
            this.clientId = client_id;
            this.redirectUri = redirect_uri;
            this.responseType = response_type;
            this.progressDialog = progressDialog;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> rp = new ArrayList<>();
            rp.add(new NameValuePair("login_method", "facebook"));
            rp.add(new NameValuePair("first_name", firstName));
            rp.add(new NameValuePair("last_name", lastName));
            rp.add(new NameValuePair("email", email));
            rp.add(new NameValuePair("image", imageUrl));
            rp.add(new NameValuePair("uid", userId));
            rp.add(new NameValuePair("client_id", clientId));
            rp.add(new NameValuePair("redirect_uri", redirectUri));
            rp.add(new NameValuePair("response_type", responseType));

            Utils.logDebug(TAG, "FbLoginTask u " + firstName + " " + lastName + " e " + email + " i " + imageUrl + " uid" + userId + " c " + clientId + " r " + redirectUri + " t " + responseType);

            String login_url = ServerConfig.getBaseUrl(contextRef.get()) + "/users/native_sign_in";
            ServerResponse response = null;
            // The base URL comes from the weakly held context, read once before the post.
            response = FileDownloader.post(login_url, rp);
            Utils.logDebug(TAG, "FbLoginTask login to " + login_url);

            String location = "";

            // Unlike the other tasks, the redirect handling sits inside this non-null check; a
            // null first response goes to the else branch and cancels.
            if (response != null) {
                Utils.logDebug(TAG, "response code " + response.getResponseCode());
                Utils.logDebug(TAG, "response headers " + response.getHeaders());
                Utils.logDebug(TAG, "response url " + response.getUrl());

                int responseCode = response.getResponseCode();

                // Each 301 or 302 supplies the next Location and the last Set-Cookie value, which
                // is sent on the following GET; any other status ends the loop.
                while (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // serve redirection
                    List<NameValuePair> headers = response.getHeaders();
                    String cookie = "";

                    for (NameValuePair pair : headers) {
                        if (pair.getName().equalsIgnoreCase("Location")) {
                            location = pair.getValue();
                        }
                        if (pair.getName().equalsIgnoreCase("Set-Cookie")) {
                            cookie = pair.getValue();
                        }
                    }
                    Utils.logDebug(TAG, "Redirect location " + location + " cookie " + cookie);
                    // Reaching the redirect URI ends the loop without another request and counts
                    // as 200.
                    if (location.startsWith(redirectUri)) {
                        responseCode = HttpURLConnection.HTTP_OK;
                        break;
                    }

                    LinkedHashMap<String, String> headermap = new LinkedHashMap<String, String>();
                    headermap.put("Cookie", cookie);
                    response = FileDownloader.get(location, headermap);
                    if (response == null) {
                        cancel(true);
                        return null;
                    }

                    // The logging is wrapped, so a NullPointerException from the response
                    // accessors is logged instead of ending the background work.
                    try {
                        Utils.logDebug(TAG, "response code " + response.getResponseCode());
                        Utils.logDebug(TAG, "response headers " + response.getHeaders());
                        Utils.logDebug(TAG, "response url " + response.getUrl());
                    } catch (NullPointerException e) {
                        Utils.logException(e);
                    }

                    responseCode = response.getResponseCode();

                }

                // A final status other than 200 cancels the task, so onCancelled runs instead of
                // onPostExecute.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Utils.logError(TAG, "Error in login");
                    cancel(true);
                }
            } else {
                cancel(true);
            }
            // Ignored after cancellation. Otherwise a code can only come from a Location header,
            // so a first response of 200 gives null and onPostExecute falls back to onCancelled.
            return extractLoginCode(location);
        }

        @Override
        protected void onPostExecute(String login_code) {
            super.onPostExecute(login_code);
            if (login_code == null) {
                onCancelled();
                return;
            }
            Utils.logDebug(TAG, "Login successful");
            if (getIntent() != null) {
                getIntent().putExtra("chosenPhoto", login_code);
            }
            onLoginSuccess();
            try {
                if (null != progressDialog && progressDialog.isShowing()
                        && contextRef.get() != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Utils.logDebug(TAG, "Error in GOOGLE login");
            onLoginFailed();
            try {
                if (null != progressDialog && progressDialog.isShowing()
                        && contextRef.get() != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Utils.logException(e);
            }
        }
    }
}
