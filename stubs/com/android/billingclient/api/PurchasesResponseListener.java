/*
 * Stand-in for the Google Play Billing library's PurchasesResponseListener, not the real library: the billing service
 * is not rebuilt here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
