/*
 * Stand-in for Google Sign-In's GoogleSignIn, not the real library: the sign-in service is not
 * rebuilt here. The sign-in screen's result carries the account as the extras "idToken", "id",
 * "serverAuthCode" and "email"; a result without "id" is a failed sign-in. The last account signed
 * in is kept until signOut.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The status code of a sign-in that returned no account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("idToken"), data.getStringExtra("id"),
                data.getStringExtra("serverAuthCode"), data.getStringExtra("email"));
        return Task.forResult(lastAccount);
    }
}
