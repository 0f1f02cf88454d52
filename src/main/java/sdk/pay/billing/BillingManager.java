/*
 * Connects to Google Play Billing as soon as it is built and reports the setup result to the init
 * listener once. Two maps keyed by product id hold the shared state: details filled by
 * querySkuDetails, and unconsumed purchases filled by queryPurchases and by successful purchase
 * flows. pay answers from an owned purchase first, refuses products whose details were never
 * received, and otherwise launches the billing flow; the request and listener wait in fields until
 * onPurchasesUpdated reports the outcome. consume forgets the purchase with the consumed token, so
 * the product can be bought again. The library callbacks update both maps, and nothing here locks
 * them.
 */
package sdk.pay.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.PayResult;
import sdk.UConsumeParams;
import sdk.UPayParams;
import sdk.constants.Constants;
import sdk.iface.IInitListener;
import sdk.iface.IPayListener;

/**
 * Google Play 内购管理 连接、查询商品和已购项目、购买和消耗
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Every log line from this class uses this tag, so filtering by it isolates billing messages.
     */
    private static String TAG = "GF_PAY_SDK";
    private BillingClient billingClient;
    /**
     * 已查询的商品 key 为商品id
     */
    private Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * 已购买未消耗的项目 key 为商品id
     */
    private Map<String, Purchase> purchases = new HashMap<>();
    /**
     * The purchase flow under way reports to these; a new pay replaces them.
     */
    private UPayParams payParams;
    private IPayListener payListener;

    /**
     * The caller can use the other methods right away, but nothing reaches Play until the
     * connection set up here has finished.
     */
    public BillingManager(Activity activity, final IInitListener initListener) {
        // setListener(this) routes every purchase update, including those from flows started in
        // pay, to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // startConnection returns at once; initListener hears success or failure later, from
        // onBillingSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    initListener.onSuccess(Constants.PayType.GOOGLE, "google pay init success.");
                } else {
                    initListener.onFailed(Constants.PayType.GOOGLE, billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "billing service disconnected.");
            }
        });
    }

    /**
     * 查询商品详情 只有查询到的商品才能购买
     */
    public void querySkuDetails(List<String> products) {
        // Only one-time in-app products are asked for, so ids of any other type never get details
        // and pay will refuse them.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(products)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The answer arrives later and is merged into skuDetails, so a pay issued before this
        // callback still finds no details and fails.
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // On failure or a null list the cache is left as it was and the error is only
                // logged; no listener is told.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                    Log.e(TAG, "query sku details failed.code:" + billingResult.getResponseCode() + ";msg:" + billingResult.getDebugMessage());
                    return;
                }
                for (SkuDetails details : list) {
                    // Details for an id already cached replace the older entry.
                    skuDetails.put(details.getSku(), details);
                }
            }
        });
    }

    /**
     * 查询已购买未消耗的项目
     */
    public void queryPurchases() {
        // Purchases returned here are only added to the cache; entries already there are not
        // removed, even if they are missing from this answer.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "query purchases failed.code:" + billingResult.getResponseCode() + ";msg:" + billingResult.getDebugMessage());
                    return;
                }
                keepPurchases(list);
            }
        });
    }

    /**
     * 购买商品 如果该商品还有未消耗的购买，直接返回该购买
     */
    public void pay(Activity activity, UPayParams params, IPayListener listener) {
        String productId = params.getProductId();
        // An owned, unconsumed purchase ends the call here: success is reported with that same
        // purchase and no flow is launched. For example, buying gem_500 twice before consuming
        // gives the same token both times, as PayTest checks.
        Purchase owned = purchases.get(productId);
        if (owned != null) {
            Log.i(TAG, "product already owned, not consumed yet:" + productId);
            listener.onSuccess(Constants.PayType.GOOGLE, toPayResult(owned, params));
            return;
        }
        SkuDetails details = skuDetails.get(productId);
        // This is the case for products that were never queried, or whose query answer has not
        // arrived yet.
        if (details == null) {
            listener.onFailed(Constants.PayType.GOOGLE, "pay fail. product not queried in initPay:" + productId);
            return;
        }
        // Set before the flow starts: onPurchasesUpdated reports the outcome to them.
        payParams = params;
        // A second pay started before the first flow answers replaces these, so only the latest
        // listener hears the outcome.
        payListener = listener;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        // A flow that fails to launch is passed through onPurchasesUpdated with no purchases. That
        // reports the failure code to the listener and clears the pending fields.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onPurchasesUpdated(result, null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // The pending request is taken and cleared before anything is reported, so each update
        // answers at most one pay.
        UPayParams params = payParams;
        IPayListener listener = payListener;
        payParams = null;
        payListener = null;
        int code = billingResult.getResponseCode();
        // Purchases are cached before the lookup below, so the purchase just made is found under
        // its product id, and pay returns it until it is consumed.
        if (code == BillingClient.BillingResponseCode.OK && list != null) {
            keepPurchases(list);
        }
        // An update with no pay waiting only refreshes the cache.
        if (listener == null) {
            return;
        }
        // Success is judged by whether the requested product is now owned, not by what the list
        // holds. An OK update that lacks this product falls through to the generic failure
        // message.
        Purchase purchase = purchases.get(params.getProductId());
        if (code == BillingClient.BillingResponseCode.OK && purchase != null) {
            listener.onSuccess(Constants.PayType.GOOGLE, toPayResult(purchase, params));
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onFailed(Constants.PayType.GOOGLE, "pay fail. user cancel.");
        } else {
            listener.onFailed(Constants.PayType.GOOGLE, "pay fail.code:" + code + ";msg:" + billingResult.getDebugMessage());
        }
    }

    /**
     * 消耗商品 成功后忘记该购买，该商品可以再次购买
     */
    public void consume(UConsumeParams params) {
        // The token comes straight from the caller; the result arrives asynchronously in the
        // listener below.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(params.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // After a failed consume the purchase stays cached, so pay keeps returning it
                // instead of starting a new flow.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "consume failed.code:" + billingResult.getResponseCode() + ";msg:" + billingResult.getDebugMessage());
                    return;
                }
                // The entry is found by token. The loop stops right after the removal, so it never
                // steps the collection after changing it.
                for (Purchase purchase : purchases.values()) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        purchases.values().remove(purchase);
                        break;
                    }
                }
                Log.i(TAG, "consume success.");
            }
        });
    }

    /**
     * A purchase is stored under each SKU it covers, and a later purchase for the same SKU
     * replaces the earlier one.
     */
    private void keepPurchases(List<Purchase> list) {
        for (Purchase purchase : list) {
            for (String sku : purchase.getSkus()) {
                purchases.put(sku, purchase);
            }
        }
    }

    /**
     * The product id comes from the pay request, not the purchase, and the request itself is
     * passed along, so PayTest can check that the result holds the same UPayParams object.
     */
    private PayResult toPayResult(Purchase purchase, UPayParams params) {
        return new PayResult().fromGoogle(purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase.getSignature(),
                params.getProductId(), purchase.getPackageName(), purchase.getOrderId(), params);
    }
}
