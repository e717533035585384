package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stands in for Google Sign-In (play-services-auth), whose service can't be reached here and whose
 * served build needs a newer play-services-base than the ads and analytics 8.4.0 that the app uses.
 * The API's client connects locally; the sign-in intent is answered by whoever handles it, and its
 * result carries the account that handler put in the intent's extras, or fails without one.
 */
public final class Auth {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>(
            "Auth.GOOGLE_SIGN_IN_API", new AppIndex.ClientBuilder<GoogleSignInOptions>(), new Api.zzc<AppIndex.Client>());

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static final class GoogleSignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("id") == null)
                return new GoogleSignInResult(null);
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("displayName"), data.getStringExtra("email"), data.getStringExtra("photoUrl")));
        }
    }
}
