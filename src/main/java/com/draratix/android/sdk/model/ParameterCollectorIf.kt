package com.draratix.android.sdk.model

import org.json.JSONObject

/**
 * A source of request parameters for the JavaScript core.
 */
interface ParameterCollectorIf {
    suspend fun getParameters(): JSONObject
}
