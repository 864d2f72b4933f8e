// Stand-in for the listener of the obfuscated in-app-billing connector (com.obvevia.iap.n_2):
// a(prices) gets the product prices, b(purchase) a restored purchase, c(purchase) a new purchase.
// onPurchaseFailed is the stand-in's way to end a purchase flow that did not buy anything; it does
// nothing unless a listener overrides it.
package com.obvevia.iap;

import java.util.Map;

public interface o_2 {
    void a(Map prices);

    void b(h_2.a_2 purchaseInfo);

    void c(h_2.a_2 purchaseInfo);

    default void onPurchaseFailed(String sku, String message) {
    }
}
