/*
 * Adapts BillingManager to IPayInterface. init creates the manager, forwarding its init outcome
 * unchanged to the caller, and registers an activity listener whose hooks do nothing. initPay asks
 * the manager for product details and existing purchases and then sets inited. pay and consume are
 * delegated only after that: before it, pay fails with a message and consume returns silently.
 */
package sdk.pay;

import android.app.Activity;
import android.util.Log;

import sdk.GameInitParams;
import sdk.SDKPlatform;
import sdk.UConsumeParams;
import sdk.UPayInitParams;
import sdk.UPayParams;
import sdk.constants.Constants;
import sdk.iface.IActivityListener;
import sdk.iface.IInitListener;
import sdk.iface.IPayInterface;
import sdk.iface.IPayListener;
import sdk.pay.billing.BillingManager;

public class GooglePay implements IPayInterface {
    private static String TAG = "GF_PAY_SDK";
    private BillingManager billingManager;
    /**
     * Its onResume and onDestroy overrides have empty bodies.
     */
    public IActivityListener payActivity = new IActivityListener.DefaultActivityListener() {
        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onDestroy(Activity activity) {
        }
    };

    /**
     * Set by initPay, not by init, and checked by both pay and consume.
     */
    private Boolean inited = false;

    @Override
    public void init(Activity activity, GameInitParams gameInitParams, final IInitListener initListener) {
        // The wrapper passes payType, code and message through untouched, so the reported type
        // comes from BillingManager.
        billingManager = new BillingManager(activity, new IInitListener() {
            @Override
            public void onSuccess(int payType, String msg) {
                initListener.onSuccess(payType, msg);
            }

            @Override
            public void onFailed(int payType, int code, String msg) {
                initListener.onFailed(payType, code, msg);
            }
        });
        SDKPlatform.getInstance().addActivityListener(payActivity);
    }

    @Override
    public void initPay(UPayInitParams initParams) {
        Log.i(TAG, "google pay init."+initParams.getProducts());
        billingManager.querySkuDetails(initParams.getProducts());
        // query existing purchases
        billingManager.queryPurchases();
        // Set right after both queries are issued, without reading any result from them.
        inited = true;
    }

    @Override
    public void pay(Activity activity, UPayParams payParams, IPayListener payListener) {
        if (!inited) {
            // The failure goes to payListener instead of being thrown, so payListener is
            // dereferenced even on this path.
            payListener.onFailed(Constants.PayType.GOOGLE, "pay fail. please initPay frist.");
            return;
        }
        billingManager.pay(activity, payParams, payListener);
    }

    @Override
    public void consume(UConsumeParams consumeParams) {
        if (!inited) {
            // Before initPay has run, a consume request is dropped without any notice.
            return;
        }
        billingManager.consume(consumeParams);
    }
}
