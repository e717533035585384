package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** Part of the Google Sign-In stand-in (see com.google.android.gms.auth.api.Auth): a sign-in's outcome. */
public final class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() { return account != null; }
    public Status getStatus() { return new Status(account != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED); }
    /**
     * Status comes only from account presence, unlike the library's stored status.
     */
    public GoogleSignInAccount getSignInAccount() { return account; }
}
