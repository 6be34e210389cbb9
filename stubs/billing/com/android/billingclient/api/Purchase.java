// Stand-in for Google Play Billing: a completed purchase.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds the token and product list exactly as given, whereas Play Billing's Purchase parses them
 * from purchase JSON.
 */
public final class Purchase {
    private final String purchaseToken;
    private final List<String> products;

    Purchase(String purchaseToken, List<String> products) {
        this.purchaseToken = purchaseToken;
        this.products = products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }
}
