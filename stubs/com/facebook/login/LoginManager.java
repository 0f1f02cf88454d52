/*
 * Stand-in for the Facebook SDK's LoginManager, not the real library: the sign-in service is not
 * rebuilt here. Its login screen is an Activity started for result; whoever answers it returns the
 * extras "token" and "userId". A cancelled result is onCancel, a result without a token onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra("token");
                if (token == null) {
                    callback.onError(new FacebookException("no access token in the login result."));
                    return;
                }
                callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra("userId"))));
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterCallback(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The stand-in keeps no session between logins, so there is nothing to drop: every login asks
     * the login screen again.
     */
    public void logOut() {
    }
}
