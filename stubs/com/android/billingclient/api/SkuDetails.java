/*
 * Stand-in for the Google Play Billing library's SkuDetails, not the real library: the billing service
 * is not rebuilt here.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
