/*
 * Stand-in for the Google Play Billing library's BillingClientStateListener, not the real library: the billing service
 * is not rebuilt here.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
