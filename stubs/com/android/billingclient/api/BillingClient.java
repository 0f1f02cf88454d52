/*
 * Stand-in for the Google Play Billing library's BillingClient, not the real library: the billing
 * service is not rebuilt here. Its store sells every in-app product asked for, and a purchase flow
 * answers unpaid (cancelled by the user) unless a test's own call to setTestPurchasesPaid(true)
 * has set it to pay. A paid flow makes a purchase of that product, owned until it is consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Only a test's own call sets this; the stand-in answers unpaid otherwise. */
    private static boolean testPurchasesPaid;
    /** Purchases owned and not yet consumed, kept by the store across clients. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in makes no pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        if (SkuType.INAPP.equals(params.skuType) && params.skusList != null) {
            for (String sku : params.skusList) {
                list.add(new SkuDetails(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list = SkuType.INAPP.equals(skuType) ? new ArrayList<>(owned) : new ArrayList<Purchase>();
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    /**
     * Ends the flow at once through the PurchasesUpdatedListener, as the purchase screen would.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!testPurchasesPaid) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled."), null);
            return new BillingResult(BillingResponseCode.OK, "");
        }
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA.stub-" + (++orders))
                    .put("packageName", context.getPackageName())
                    .put("productId", params.skuDetails.getSku())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString(), "");
        } catch (JSONException e) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, e.getMessage());
        }
        owned.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned.remove(purchase);
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
                return;
            }
        }
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned."), params.getPurchaseToken());
    }
}
