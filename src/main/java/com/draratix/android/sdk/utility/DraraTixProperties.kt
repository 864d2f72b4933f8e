package com.draratix.android.sdk.utility

/**
 * The SDK's settings. The ad server's base address is read from the system property
 * "draratix.baseUrl" (by default this machine's port 8080).
 */
object DraraTixProperties {
    val baseUrl: String
        get() = System.getProperty("draratix.baseUrl", "http://127.0.0.1:8080")
}
