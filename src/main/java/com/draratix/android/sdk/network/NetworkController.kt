package com.draratix.android.sdk.network

import java.io.InputStream

/**
 * Makes the SDK's HTTP requests. Requests run off the main thread and never throw for network
 * errors: those come back as [NetworkResponse.Failure].
 */
interface NetworkController {
    /** GET, the body read as text. */
    suspend fun getRequest(
        url: String,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()
    ): NetworkResponse<String>

    /** GET, the body handed to [bodyStream] and its result kept as the value. */
    suspend fun <T> getRequest(
        url: String,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration(),
        bodyStream: (InputStream) -> T
    ): NetworkResponse<T>

    /** POST of a JSON [body], the answer read as text. */
    suspend fun postRequest(
        url: String,
        body: String,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()
    ): NetworkResponse<String>
}
