/*
 * Stand-in for the Google Play Billing library's SkuDetailsResponseListener, not the real library: the billing service
 * is not rebuilt here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
