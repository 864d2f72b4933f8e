// Stand-in for the data holder of the obfuscated in-app-billing connector: a_2 is one purchase.
// The stand-in connector answers unpaid, so it never makes one.
package com.obvevia.iap;

public final class h_2 {
    public static final class a_2 {
        private final String sku;
        private final String orderId;
        private final long purchaseTime;
        private final int purchaseState;
        private final String purchaseToken;
        private final String originalJson;
        private final String signature;

        public a_2(String sku, String orderId, long purchaseTime, int purchaseState,
                   String purchaseToken, String originalJson, String signature) {
            this.sku = sku;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.purchaseState = purchaseState;
            this.purchaseToken = purchaseToken;
            this.originalJson = originalJson;
            this.signature = signature;
        }

        /** The product id. */
        public String y() {
            return sku;
        }

        /** The order id. */
        public String r() {
            return orderId;
        }

        /** The purchase time. */
        public long v() {
            return purchaseTime;
        }

        /** The purchase state. */
        public int u() {
            return purchaseState;
        }

        /** The purchase token. */
        public String b() {
            return purchaseToken;
        }

        /** The original purchase data. */
        public String s() {
            return originalJson;
        }

        /** The signature. */
        public String x() {
            return signature;
        }
    }
}
