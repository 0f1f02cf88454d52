/*
 * Wraps Google Sign-In behind ILoginInterface. init builds a sign-in client that asks for an ID
 * token for the game's server client id and for the email, hooks an activity listener into
 * SDKPlatform, and signs out any cached account before marking itself ready and reporting success.
 * login starts the sign-in Activity under RC_SIGN_IN; the hooked listener catches that request
 * code, reads the account from the returned Intent, and handleSignInResult reports to the listener
 * the latest login stored. init and switchAccount share checkLogin, which runs its follow-up only
 * after any cached account has been signed out.
 */
package sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import sdk.GameInitParams;
import sdk.SDKPlatform;
import sdk.UserInfo;
import sdk.constants.Constants;
import sdk.iface.IActivityListener;
import sdk.iface.IInitListener;
import sdk.iface.ILoginInterface;
import sdk.iface.ILoginListener;
import sdk.iface.ILogoutListener;

public class GoogleLogin implements ILoginInterface {
    /**
     * Request code that ties the sign-in Activity result back to this plugin; the activity
     * listener ignores results with other codes.
     */
    private static final int RC_SIGN_IN = 1008611;
    /**
     * Set only once init's sign-out step has finished; login refuses to run until then.
     */
    private boolean isInit = false;
    private GoogleSignInClient client;
    /**
     * Stored by each login and used by handleSignInResult; while it is null the sign-in outcome
     * goes unreported.
     */
    private ILoginListener loginListener;

    private IActivityListener loginActivity = new IActivityListener.DefaultActivityListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d("GF_SDK", "onActivityResult called in google login plugin."+"requestCode:"+requestCode);
            if(requestCode == RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        }
    };

    @Override
    public void init(Activity activity, GameInitParams gameInitParams, final IInitListener initListener) {
        // The server client id is passed to requestIdToken, so the returned ID token is issued for
        // that backend.
        String serverClientId = gameInitParams.getGoogleClientID();
        Log.d("GF_SDK", "google init. server client id is :"+serverClientId);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
        // Removing the same listener object before adding it lets init run more than once without
        // registering it twice, provided removal matches by instance.
        SDKPlatform.getInstance().removeActivityListener(loginActivity);
        SDKPlatform.getInstance().addActivityListener(loginActivity);
        // client must exist before checkLogin runs, because checkLogin may call signOut on it.
        client = GoogleSignIn.getClient(activity, gso);
        // isInit and the success report wait until any cached account has been signed out; init
        // never reports onFailed.
        checkLogin(activity, new Runnable() {
            @Override
            public void run() {
                isInit = true;
                initListener.onSuccess(Constants.LoginType.GOOGLE, "google init success.");
            }
        });
    }

    @Override
    public void login(Activity activity, int loginType, ILoginListener loginListener) {
        try {
            // Both checks are needed: client is set as soon as init runs, but isInit only after
            // the sign-out step completes.
            if (!isInit || client==null) {
                Log.e("GF_SDK", "google login plugin not inited success. please init first.");
                if (loginListener!=null) {
                    loginListener.onFailed(Constants.LoginType.GOOGLE, "login failed. google login not init.");
                }
                return;
            }
            this.loginListener = loginListener;
            Intent signInIntent = client.getSignInIntent();
            // The result comes back asynchronously through the Activity's onActivityResult and
            // reaches loginActivity via the listener registered with SDKPlatform.
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            if (loginListener!=null) {
                loginListener.onFailed(Constants.LoginType.GOOGLE, "google login failed."+e.getMessage());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void logout(final Activity activity, final ILogoutListener logoutListener) {
        // With no cached account there is nothing to sign out, and logout succeeds at once.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account!=null) {
            // onComplete fires for success and failure alike, and the task's outcome is not
            // inspected before success is reported.
            client.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        logoutListener.onSuccess();
                    }
                });
        } else {
            logoutListener.onSuccess();
        }
    }

    /**
     * Turns the sign-in Task into a listener callback: an account yields UserInfo built from its
     * ID token, account id, server auth code and email; an ApiException yields onFailed with its
     * status code; a null account is only logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException when sign-in fails or is cancelled; the login listener hears of it.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account!=null) {
                // 已经登录。回调
                if (loginListener!=null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.forGoogle(account.getIdToken(), account.getId(), account.getServerAuthCode(),account.getEmail());
                    loginListener.onSuccess(Constants.LoginType.GOOGLE, userInfo);
                }
            } else {
                Log.i("GF_SDK", "google account is null.");
            }
        } catch (ApiException e) {
            Log.i("GF_SDK", "signInResult:failed code=" + e.getStatusCode());
            if (loginListener!=null) {
                loginListener.onFailed(Constants.LoginType.GOOGLE, "google login failed. code:" + e.getStatusCode());
            }
        }
    }

    /**
     * 检测是否曾经登录过。如果是，则先退出后再调用回调runnable
     * @param activity
     * @param runnable
     */
    private void checkLogin(final Activity activity, final Runnable runnable) {
        // Only the locally cached account decides whether a sign-out is needed; no network check
        // is made here.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account!=null) {
            // 已经登录。退出
            client.signOut()
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Runs whether signOut succeeded or failed, so the caller's follow-up
                            // always proceeds once the task completes.
                            runnable.run();
                        }
                    });
        } else {
            runnable.run();
        }
    }

    @Override
    public void switchAccount(final Activity activity, final int loginType, final ILoginListener loginListener) {
        // Only client is checked here; login itself still checks isInit after the sign-out has
        // run.
        if (client!=null) {
            // Signs the cached account out first so the sign-in screen asks for an account again.
            checkLogin(activity, new Runnable() {
                @Override
                public void run() {
                    // The same loginType and listener are passed through, so the new sign-in
                    // reports exactly as a direct login would.
                    login(activity, loginType, loginListener);
                }
            });
        } else {
            if (loginListener!=null) {
                loginListener.onFailed(Constants.LoginType.GOOGLE, "switch login failed. google login not init.");
            }
        }
    }
}
