package com.draratix.android.sdk.analytics

import app.util.ClientErrorType

/**
 * Reports an SDK-side error; severity runs from 1 (least) upwards.
 */
interface ClientErrorControllerIf {
    fun sendClientError(type: ClientErrorType, message: String, severity: Int)
}
