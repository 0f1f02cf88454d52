/*
 * Wraps the Facebook LoginManager behind ILoginInterface. init creates a CallbackManager,
 * registers a result callback on the shared LoginManager, hooks an activity listener into
 * SDKPlatform and then reports success at once. login stores the caller's listener and starts the
 * read-permission flow. The Activity's onActivityResult reaches the hooked listener, which hands
 * the result to the CallbackManager, and that fires the registered callback, which reports to
 * whichever listener the latest login stored. logout and switchAccount call logOut on the same
 * manager, and all three of login, logout and switchAccount fail fast until init has set
 * loginManager.
 */
package sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import sdk.GameInitParams;
import sdk.SDKPlatform;
import sdk.UserInfo;
import sdk.constants.Constants;
import sdk.iface.IActivityListener;
import sdk.iface.IInitListener;
import sdk.iface.ILoginInterface;
import sdk.iface.ILoginListener;
import sdk.iface.ILogoutListener;

public class FacebookLogin implements ILoginInterface {
    /**
     * Created in init; it receives the forwarded activity results and dispatches them to the
     * callback registered there.
     */
    CallbackManager callbackManager;
    LoginManager loginManager;
    /**
     * Set by each login call and read by the registered callback, so only the most recent caller
     * hears the outcome; while it is null the callback's results go unreported.
     */
    ILoginListener loginListener;

    /**
     * Registered with SDKPlatform in init so the Activity's destroy and result events reach this
     * plugin.
     */
    private IActivityListener loginActivity = new IActivityListener.DefaultActivityListener() {
        @Override
        public void onDestroy(Activity activity) {
            // Unregister the login callback
            if (loginManager!=null) {
                // Detaches the callback manager from the singleton LoginManager so it stops
                // receiving login results once the Activity is destroyed.
                loginManager.unregisterCallback(callbackManager);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d("GF_SDK", "onActivityResult called in facebook login plugin."+"requestCode:"+requestCode);
            // Results that arrive before init has created the manager are ignored; every request
            // code is passed on, and matching its own code is left to the callback manager.
            if (callbackManager!=null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    };

    @Override
    public void init(Activity activity, GameInitParams gameInitParams, final IInitListener initListener) {
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        SDKPlatform.getInstance().addActivityListener(loginActivity);

        // Callback registration
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("GF_SDK", "facebook login success.");
                UserInfo userInfo = new UserInfo();
                // The token string and the user id both come from the access token returned by the
                // completed flow.
                userInfo.forFacebook(loginResult.getAccessToken().getToken(),loginResult.getAccessToken().getUserId());
                if (loginListener!=null) {
                    loginListener.onSuccess(Constants.LoginType.FACEBOOK, userInfo);
                }
            }

            @Override
            public void onCancel() {
                // A user cancel is reported as a failure rather than a separate outcome, so
                // callers see it through onFailed.
                Log.d("GF_SDK", "facebook login failed. user cancel.");
                if (loginListener!=null) {
                    loginListener.onFailed(Constants.LoginType.FACEBOOK, "user cancel.");
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("GF_SDK", "facebook login failed with exception.");
                if (loginListener!=null) {
                    loginListener.onFailed(Constants.LoginType.FACEBOOK, "login failed with error."+exception.getMessage());
                }
                exception.printStackTrace();
            }
        });

        // Success is reported synchronously, right after registration; this method never calls
        // onFailed.
        initListener.onSuccess(Constants.LoginType.FACEBOOK, "facebook init success.");
    }

    @Override
    public void login(Activity activity, int loginType, ILoginListener loginListener) {
        try {
            if (loginManager==null) {
                if (loginListener!=null) {
                    loginListener.onFailed(Constants.LoginType.FACEBOOK, "login failed. loginManager is null. are you call init first?");
                }
                return;
            }
            // The listener is stored before the flow starts so the registered callback can find it
            // when the result arrives.
            this.loginListener = loginListener;
            // Only the public_profile read permission is requested; the outcome arrives later
            // through the activity result path, not from this call.
            loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        } catch (Exception e) {
            if (loginListener!=null) {
                loginListener.onFailed(Constants.LoginType.FACEBOOK, "login failed with exception. "+e.getMessage());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity, ILogoutListener logoutListener) {
        if (loginManager!=null) {
            // logOut returns no result, so success is reported immediately after it.
            loginManager.logOut();
            if (logoutListener!=null) {
                logoutListener.onSuccess();
            }
        } else {
            if (logoutListener!=null) {
                logoutListener.onFailed("logout failed. loginManager is null. are you call init first?");
            }
        }
    }

    @Override
    public void switchAccount(Activity activity, int loginType, ILoginListener loginListener) {
        if (loginManager!=null) {
            // Clears the current session before starting a new login with the same listener and
            // loginType.
            loginManager.logOut();
            login(activity, loginType, loginListener);
        } else {
            if (loginListener!=null) {
                loginListener.onFailed(Constants.LoginType.FACEBOOK, "switch login failed. loginManager is null. are you call init first?");
            }
        }
    }
}
