/*
 * Runs each request on the IO dispatcher over a fresh HttpURLConnection, writes an optional JSON
 * body, reads the answer through a decoder the caller supplies, and wraps the result with its
 * status and headers. Both GET forms and the POST lead into request, and the text forms pass
 * readText as the decoder. IO and argument errors come back as a Failure with code 0 instead of
 * being thrown, and the connection is disconnected in the finally block once it was opened.
 */
package com.draratix.android.sdk.network

import android.content.Context
import android.os.Build
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [NetworkController] over [HttpURLConnection], on the IO dispatcher.
 */
class HttpNetworkController(context: Context) : NetworkController {

    /**
     * Built once from the host app's package name and the device's API level; an app com.example
     * on API 33 sends "DraraTix (com.example; Android 33)".
     */
    private val userAgent = "DraraTix (${context.packageName}; Android ${Build.VERSION.SDK_INT})"

    override suspend fun getRequest(
        url: String,
        connectionConfiguration: ConnectionConfiguration
    ): NetworkResponse<String> = getRequest(url, connectionConfiguration) { readText(it) }

    override suspend fun <T> getRequest(
        url: String,
        connectionConfiguration: ConnectionConfiguration,
        bodyStream: (InputStream) -> T
    ): NetworkResponse<T> = request("GET", url, null, connectionConfiguration, bodyStream)

    override suspend fun postRequest(
        url: String,
        body: String,
        connectionConfiguration: ConnectionConfiguration
    ): NetworkResponse<String> = request("POST", url, body, connectionConfiguration) { readText(it) }

    /**
     * Decodes as UTF-8, Kotlin's default for bufferedReader, and closes the stream once it is
     * read.
     */
    private fun readText(stream: InputStream) = stream.bufferedReader().use { it.readText() }

    private suspend fun <T> request(
        method: String,
        url: String,
        body: String?,
        configuration: ConnectionConfiguration,
        bodyStream: (InputStream) -> T
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = configuration.timeoutInMilliseconds
                readTimeout = configuration.timeoutInMilliseconds
                setRequestProperty("User-Agent", userAgent)
            }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // The bytes are UTF-8, Kotlin's default for toByteArray, which matches the charset
                // named in the Content-Type header.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Reading responseCode sends the request and waits for the status line, so the connect
            // and read timeouts set above take effect here.
            val code = connection.responseCode
            // A status of 400 and above has its body on the error stream, which is null when the
            // server sent none.
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            // A missing body reaches the decoder as an empty stream, so the decoder never sees
            // null; readText then returns an empty string.
            val value = bodyStream(stream ?: ByteArrayInputStream(ByteArray(0)))
            // Header names are matched without regard to case, as HTTP defines them.
            val headers = sortedMapOf<String, List<String>>(String.CASE_INSENSITIVE_ORDER)
            // HttpURLConnection lists the status line under a null name, which a header map can't
            // key, so that entry is skipped.
            connection.headerFields.forEach { (name, values) -> if (name != null) headers[name] = values }
            NetworkResponse.Success(code, value, headers)
        } catch (e: IOException) {
            DraraTixLog.e("$method $url failed: ${e.message}")
            // Code 0 marks that no answer was read. The message falls back to the exception's
            // class name when the exception has none.
            NetworkResponse.Failure(0, e.message ?: e.javaClass.name)
        } catch (e: IllegalArgumentException) {
            // A malformed URL (MalformedURLException is an IOException) or a body the decoder
            // rejects.
            DraraTixLog.e("$method $url failed: ${e.message}")
            NetworkResponse.Failure(0, e.message ?: e.javaClass.name)
        } finally {
            connection?.disconnect()
        }
    }
}
