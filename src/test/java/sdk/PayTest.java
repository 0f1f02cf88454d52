/*
 * Checks the Google pay flow through GFApi with a recording listener. restartSdk clears the
 * SDKPlatform singleton and runs initSdk again with a new listener, so a test can play the game
 * starting over while Play still holds an unconsumed purchase. BillingClient.setTestPurchasesPaid
 * decides whether a launched purchase comes back paid or cancelled, and it is reset after each
 * test. The cases cover cancelled pay, a purchase reported again until consumed, init failing when
 * a pay plugin fails, and pay refused before initPay or for an unlisted product.
 */
package sdk;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sdk.constants.Constants;
import sdk.iface.IInitListener;
import sdk.pay.GooglePay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity activity;
    private RecordingListener listener;

    @Before
    public void initSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        restartSdk();
    }

    @After
    public void answerUnpaidAgain() {
        // Resetting here keeps a test that turned on paid purchases from affecting the next one.
        BillingClient.setTestPurchasesPaid(false);
    }

    private void restartSdk() {
        SDKPlatform.instance = null;
        listener = new RecordingListener();
        GFApi.initSdk(activity, new GameInitParams("client-id", "pay-key"), listener);
    }

    private void initPay() {
        GFApi.initPay(new UPayInitParams(Constants.PayType.GOOGLE, Arrays.asList("gem_100", "gem_500")));
    }

    /** Pays for the product and returns the purchase token that onPaySuccess carried. */
    private String buy(UPayParams params) {
        GFApi.pay(activity, params);
        // The last event must be paySuccess; any failure ends the test here instead of reading a
        // stale payResult.
        assertEquals("paySuccess", listener.events.get(listener.events.size() - 1));
        return listener.payResult.getGooglePayResult().getPurchaseToken();
    }

    @Test
    public void payIsUnpaidUnlessTheTestSaysSo() {
        initPay();
        GFApi.pay(activity, new UPayParams(Constants.PayType.GOOGLE, "gem_100"));

        // With unpaid purchases the flow answers as a user cancel.
        assertEquals(Arrays.asList("initSuccess", "payFailed:pay fail. user cancel."), listener.events);
    }

    @Test
    public void paidPurchaseIsReportedUntilConsumed() {
        BillingClient.setTestPurchasesPaid(true);
        initPay();
        UPayParams params = new UPayParams(Constants.PayType.GOOGLE, "gem_500");
        String token = buy(params);

        PayResult result = listener.payResult;
        assertEquals(Constants.PayType.GOOGLE, result.getPayType());
        // The result carries the very UPayParams object given to pay.
        assertSame(params, result.getPayParams());
        PayResult.GooglePayResult google = result.getGooglePayResult();
        assertEquals("gem_500", google.getProductId());
        assertEquals(activity.getPackageName(), google.getPackageName());
        assertNotNull(google.getOrederID());
        assertTrue(google.getOriginalJson(), google.getOriginalJson().contains(token));

        // A new start finds the unconsumed purchase through initPay and reports it again.
        restartSdk();
        initPay();
        // pay finds the owned purchase and returns the same token without a new flow.
        assertEquals(token, buy(params));

        GFApi.consume(new UConsumeParams(Constants.PayType.GOOGLE, token));
        // The consume must have dropped the cached purchase by the time this buy runs, so a fresh
        // purchase with a new token is made.
        String next = buy(params);
        assertNotEquals(token, next);
        GFApi.consume(new UConsumeParams(Constants.PayType.GOOGLE, next));
    }

    @Test
    public void initFailsWhenAPayPluginFailsAfterTheLogins() {
        SDKPlatform.instance = null;
        listener = new RecordingListener();
        // The pay plugin is registered before initSdk, and its init reports failure at once.
        SDKPlatform.getInstance().addPayPlugin(2, new GooglePay() {
            @Override
            public void init(Activity activity, GameInitParams params, IInitListener initListener) {
                initListener.onFailed(2, 3, "billing unavailable.");
            }
        });
        GFApi.initSdk(activity, new GameInitParams("client-id", "pay-key"), listener);

        // Only initFailed is recorded, with no initSuccess before it.
        assertEquals(Arrays.asList("initFailed"), listener.events);
    }

    @Test
    public void payIsRefusedBeforeInitPayAndForUnlistedProducts() {
        // Without initPay, pay is refused before it reaches the billing code; after initPay, an id
        // outside the queried list fails with the product-not-queried message.
        GFApi.pay(activity, new UPayParams(Constants.PayType.GOOGLE, "gem_100"));
        initPay();
        GFApi.pay(activity, new UPayParams(Constants.PayType.GOOGLE, "gem_999"));

        assertEquals(Arrays.asList("initSuccess", "payFailed:pay fail. please initPay frist.",
                "payFailed:pay fail. product not queried in initPay:gem_999"), listener.events);
    }
}
