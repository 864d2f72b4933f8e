package com.draratix.android.sdk.network

/**
 * Per-request settings; the timeout applies to connecting and to reading each.
 */
data class ConnectionConfiguration(val timeoutInMilliseconds: Int = 30_000)
