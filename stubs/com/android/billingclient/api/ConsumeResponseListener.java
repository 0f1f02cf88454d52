/*
 * Stand-in for the Google Play Billing library's ConsumeResponseListener, not the real library: the billing service
 * is not rebuilt here.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
