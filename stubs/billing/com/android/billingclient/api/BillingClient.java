// Stand-in for Google Play Billing: a fake client that answers from a fixed catalogue.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Answers from memory instead of Google Play: startConnection always reports OK, product details
 * come only from the three-item catalogue, consumeAsync reports OK for any token, and newBuilder
 * ignores its context.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {}
    }

    private static final List<ProductDetails> CATALOGUE = List.of(
            new ProductDetails("bundle.coins.small", "50 Coins (Coin bundle)", "$0.99"),
            new ProductDetails("bundle.coins.medium", "120 Coins (Coin bundle)", "$3.99"),
            new ProductDetails("bundle.coins.large", "300 Coins (Coin bundle)", "$6.99"));

    private static boolean approveNext;

    /** Test hook: the next launchBillingFlow succeeds with a purchase (once). */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : CATALOGUE) {
                if (details.getProductId().equals(product.productId)) {
                    found.add(details);
                }
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * Unlike Google Play, this shows no purchase screen and reports USER_CANCELED unless
     * approveNextPurchase was called first; then it buys only the first listed product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (approveNext) {
            approveNext = false;
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), Collections.singletonList(productId));
            handler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.purchaseToken;
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), token));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
