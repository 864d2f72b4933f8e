/*
 * Callback receiving loaded prices keyed by IAP key.
 */
package com.obvevia.iap

interface IapPriceListener {
    fun onPricesLoaded(iapKeyPrices: Map<String, ImageLoadTask.Price>)
}
