/*
 * Plays a whole game session under Robolectric, printing each step and callback. GameActivity
 * relays activity results, resume and destroy to GFApi, and the run then walks init, Google and
 * Facebook login, account switching, pay setup and purchase, consume and logout. Sign-in screens
 * are answered by handing the activity a result for the screen it started, with the extras each
 * login type reads. It then builds a VideoTexture in the Activity's layout and fires its surface
 * callbacks by hand to show readiness, frame capture and dispose. At the end the Activity's
 * controller destroys it, and GameActivity passes that on to GFApi.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import eldetia.game.browser.video.RenderTargetListener;
import eldetia.game.browser.video.VideoTexture;
import sdk.GFApi;
import sdk.GameInitParams;
import sdk.PayResult;
import sdk.UConsumeParams;
import sdk.UPayInitParams;
import sdk.UPayParams;
import sdk.UserInfo;
import sdk.constants.Constants;
import sdk.iface.ISDKListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, run under Robolectric as the Android host: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** The game's Activity: it hands its results and lifecycle to the SDK. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Sign-in screens report through this path, so a login only completes if the game
            // forwards it.
            GFApi.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onResume() {
            super.onResume();
            GFApi.onResume(this);
        }

        @Override
        protected void onDestroy() {
            // GFApi hears of the destroy before the Activity's own teardown runs.
            GFApi.onDestroy(this);
            super.onDestroy();
        }
    }

    private String lastPurchaseToken;

    @Test
    public void run() {
        // Android log output, including the SDK's own lines, is echoed to standard output next to
        // the printed steps.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        ShadowActivity screen = shadowOf(activity);

        System.out.println("== initSdk");
        // The listener only prints, except that onPaySuccess keeps the purchase token for the
        // consume step.
        GFApi.initSdk(activity, new GameInitParams("example-client-id", "example-pay-key"), new ISDKListener() {
            public void onInitSuccess() {
                System.out.println("onInitSuccess");
            }

            public void onInitFailed() {
                System.out.println("onInitFailed");
            }

            public void onLoginSuccess(UserInfo u) {
                System.out.println("onLoginSuccess type=" + u.getLoginType() + " userId=" + u.getUserId()
                        + " token=" + u.getToken() + " email=" + u.getEmail() + " serverAuthCode=" + u.getServerAuthCode());
            }

            public void onLoginFailed(String errMsg) {
                System.out.println("onLoginFailed " + errMsg);
            }

            public void onPaySuccess(PayResult r) {
                PayResult.GooglePayResult g = r.getGooglePayResult();
                lastPurchaseToken = g.getPurchaseToken();
                System.out.println("onPaySuccess product=" + g.getProductId() + " order=" + g.getOrederID());
            }

            public void onPayFailed(String errMsg) {
                System.out.println("onPayFailed " + errMsg);
            }
        });

        System.out.println("== login with Google");
        GFApi.login(activity, Constants.LoginType.GOOGLE);
        // Answers the Google sign-in screen with the extras a Google account carries.
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("idToken", "id-token-ann").putExtra("id", "1001")
                .putExtra("serverAuthCode", "auth-ann").putExtra("email", "ann@example.com"));

        System.out.println("== login with Facebook");
        GFApi.login(activity, Constants.LoginType.FACEBOOK);
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("token", "fb-token-ann").putExtra("userId", "fb-2002"));

        System.out.println("== switchLogin to another Google account");
        // This second Google answer has no serverAuthCode extra, so that value is absent from the
        // account it yields.
        GFApi.switchLogin(activity, Constants.LoginType.GOOGLE);
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("idToken", "id-token-bob").putExtra("id", "1002").putExtra("email", "bob@example.com"));

        System.out.println("== initPay and pay");
        GFApi.initPay(new UPayInitParams(Constants.PayType.GOOGLE, Arrays.asList("gem_100", "gem_500")));
        // Pay relies on the product list given to initPay just before; an id that is not in that
        // list is refused.
        GFApi.pay(activity, new UPayParams(Constants.PayType.GOOGLE, "gem_100"));

        System.out.println("== consume what was bought (token " + lastPurchaseToken + ")");
        // The token is whatever onPaySuccess last stored, or null if no pay succeeded.
        GFApi.consume(new UConsumeParams(Constants.PayType.GOOGLE, lastPurchaseToken));

        System.out.println("== logout");
        GFApi.logout(activity);

        System.out.println("== video texture");
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        // The layout is made the content view before VideoTexture adds its TextureView to it.
        activity.setContentView(layout);
        final VideoTexture video = new VideoTexture(activity, layout);
        video.addRenderTargetListener(new RenderTargetListener() {
            public void onRenderTargetCreated() {
                System.out.println("onRenderTargetCreated surface=" + video.getSurface() + " ready=" + video.isReady());
            }
        });
        TextureView view = (TextureView) layout.getChildAt(0);
        System.out.println("views in layout: " + layout.getChildCount() + ", ready=" + video.isReady());
        // This plays the view's own signal, with the view's current size, that makes the surface
        // available and fires the listener above.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        video.setWidth(640);
        video.setHeight(360);
        // The captured bitmap takes the 640 by 360 set just before, and readiness is false until
        // the next frame update.
        Bitmap frame = video.captureFrame();
        System.out.println("captureFrame " + frame.getWidth() + "x" + frame.getHeight() + ", ready=" + video.isReady());
        view.getSurfaceTextureListener().onSurfaceTextureUpdated(null);
        System.out.println("after the next frame, ready=" + video.isReady());
        video.dispose();
        System.out.println("after dispose, views in layout: " + layout.getChildCount());

        // Taking the Activity through pause, stop and destroy makes GameActivity forward onDestroy
        // to GFApi.
        controller.pause().stop().destroy();
    }
}
