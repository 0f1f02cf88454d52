/*
 * Checks the login flows through GFApi, with a recording listener collecting each callback as a
 * string event. Every test clears the SDKPlatform singleton and runs initSdk on a new Activity, so
 * each starts from one initSuccess. answerScreen takes the sign-in screen the plugin started and
 * relays a result with its request code, as the game's Activity would. The cases cover Google and
 * Facebook success, cancelled or incomplete sign-ins, switching accounts, re-init after an
 * Activity is destroyed, logout of every plugin, and a login type with no plugin.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import sdk.constants.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity activity;
    private RecordingListener listener = new RecordingListener();

    @Before
    public void initSdk() {
        // Without this reset the singleton would keep plugins and state from the previous test.
        SDKPlatform.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GFApi.initSdk(activity, new GameInitParams("client-id", "pay-key"), listener);
    }

    /** Answers the sign-in screen that the plugin started, as the game's Activity relays it. */
    private void answerScreen(int resultCode, Intent data) {
        // Fails the test if no screen was started for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a sign-in screen was started", started);
        GFApi.onActivityResult(started.requestCode, resultCode, data);
    }

    private static Intent googleAccount(String id, String email) {
        // Tokens and codes are built from the id, for example id 1001 gives token-1001 and
        // code-1001, so the test can tell which account's values came back.
        return new Intent().putExtra("idToken", "token-" + id).putExtra("id", id)
                .putExtra("serverAuthCode", "code-" + id).putExtra("email", email);
    }

    @Test
    public void initSdkReportsSuccessOnce() {
        // initSdk alone yields exactly one event.
        assertEquals(Arrays.asList("initSuccess"), listener.events);
    }

    @Test
    public void googleLoginReturnsTheAccount() {
        GFApi.login(activity, Constants.LoginType.GOOGLE);
        answerScreen(Activity.RESULT_OK, googleAccount("1001", "ann@example.com"));

        assertEquals(Arrays.asList("initSuccess", "loginSuccess"), listener.events);
        UserInfo user = listener.userInfo;
        assertEquals(Constants.LoginType.GOOGLE, user.getLoginType());
        assertEquals("1001", user.getUserId());
        assertEquals("token-1001", user.getToken());
        assertEquals("code-1001", user.getServerAuthCode());
        assertEquals("ann@example.com", user.getEmail());
    }

    @Test
    public void facebookLoginReturnsTheToken() {
        GFApi.login(activity, Constants.LoginType.FACEBOOK);
        answerScreen(Activity.RESULT_OK, new Intent().putExtra("token", "fb-token").putExtra("userId", "fb-1"));

        assertEquals(Arrays.asList("initSuccess", "loginSuccess"), listener.events);
        assertEquals(Constants.LoginType.FACEBOOK, listener.userInfo.getLoginType());
        assertEquals("fb-token", listener.userInfo.getToken());
        assertEquals("fb-1", listener.userInfo.getUserId());
    }

    @Test
    public void unfinishedSignInsReachOnLoginFailed() {
        GFApi.login(activity, Constants.LoginType.FACEBOOK);
        answerScreen(Activity.RESULT_CANCELED, null);
        GFApi.login(activity, Constants.LoginType.FACEBOOK);
        // An OK result with no extras counts as a failed Facebook login, not a cancel.
        answerScreen(Activity.RESULT_OK, new Intent());
        GFApi.login(activity, Constants.LoginType.GOOGLE);
        answerScreen(Activity.RESULT_CANCELED, null);

        // The three failures follow the initSuccess event at index 0, each with its own message
        // prefix.
        assertEquals(4, listener.events.size());
        assertEquals("loginFailed:user cancel.", listener.events.get(1));
        assertTrue(listener.events.get(2), listener.events.get(2).startsWith("loginFailed:login failed with error."));
        assertTrue(listener.events.get(3), listener.events.get(3).startsWith("loginFailed:google login failed."));
    }

    @Test
    public void switchLoginSignsOutAndSignsInAgain() {
        GFApi.login(activity, Constants.LoginType.GOOGLE);
        answerScreen(Activity.RESULT_OK, googleAccount("1001", "ann@example.com"));

        GFApi.switchLogin(activity, Constants.LoginType.GOOGLE);
        // switchLogin signs the current Google account out before the new screen is answered.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        answerScreen(Activity.RESULT_OK, googleAccount("1002", "bob@example.com"));

        assertEquals(Arrays.asList("initSuccess", "loginSuccess", "loginSuccess"), listener.events);
        assertEquals("1002", listener.userInfo.getUserId());
    }

    @Test
    public void aRecreatedActivityInitsAgainAndSignsIn() {
        // The singleton is not reset here, so the same platform is destroyed with the old Activity
        // and initialised again with the new one, which is why initSuccess is recorded twice.
        GFApi.onDestroy(activity);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GFApi.initSdk(activity, new GameInitParams("client-id", "pay-key"), listener);
        GFApi.onResume(activity);
        GFApi.login(activity, Constants.LoginType.GOOGLE);
        answerScreen(Activity.RESULT_OK, googleAccount("1001", "ann@example.com"));

        assertEquals(Arrays.asList("initSuccess", "initSuccess", "loginSuccess"), listener.events);
    }

    @Test
    public void logoutSignsOutEveryPlugin() {
        GFApi.login(activity, Constants.LoginType.GOOGLE);
        answerScreen(Activity.RESULT_OK, googleAccount("1001", "ann@example.com"));
        // Clearing the log keeps only the lines written by logout.
        ShadowLog.clear();

        GFApi.logout(activity);

        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GF_SDK")) {
            log.append(item.msg).append('\n');
        }
        // Both login types log their own sign-out, even though only Google was signed in.
        assertTrue(log.toString(), log.indexOf("sdk logout success.loginType:1") >= 0);
        assertTrue(log.toString(), log.indexOf("sdk logout success.loginType:2") >= 0);
    }

    @Test
    public void loginWithoutAPluginReportsNothingAndStartsNoScreen() {
        // 3 has no login plugin, so nothing is started and no callback fires.
        GFApi.login(activity, 3);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("initSuccess"), listener.events);
    }
}
