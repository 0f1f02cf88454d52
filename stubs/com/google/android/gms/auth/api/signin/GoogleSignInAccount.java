/*
 * Stand-in for Google Sign-In's GoogleSignInAccount, not the real library: the account that the
 * sign-in screen returned.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;
    private final String id;
    private final String serverAuthCode;
    private final String email;

    GoogleSignInAccount(String idToken, String id, String serverAuthCode, String email) {
        this.idToken = idToken;
        this.id = id;
        this.serverAuthCode = serverAuthCode;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getEmail() {
        return email;
    }
}
