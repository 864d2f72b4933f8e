// Stand-in for the billing connector's price holder (com.obvevia.iap): IapPriceListener receives
// prices of this type keyed by product; nothing reads a member of it.
package com.obvevia.iap;

public class ImageLoadTask {
    public static class Price {
    }
}
