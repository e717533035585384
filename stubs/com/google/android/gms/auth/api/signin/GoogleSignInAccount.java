package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Part of the Google Sign-In stand-in (see com.google.android.gms.auth.api.Auth): the signed-in account. */
public final class GoogleSignInAccount {

    private final String id, displayName, email, photoUrl;

    /**
     * Unlike Google's class, this constructor is public.
     */
    public GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public String getEmail() { return email; }
    public Uri getPhotoUrl() { return photoUrl == null ? null : Uri.parse(photoUrl); }
}
