/*
 * Stand-in for the Google Play Billing library's PurchasesUpdatedListener, not the real library: the billing service
 * is not rebuilt here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
