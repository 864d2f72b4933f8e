/*
 * Wraps a Kotlin lambda as a WebView ValueCallback, passing each received value straight through.
 */
package app.draratix.core

import android.webkit.ValueCallback

internal class ValueCallbackAdapter(private val callback: (value: Any?) -> Unit) : ValueCallback<Any>{
        override fun onReceiveValue(value: Any?) {
         callback(value)
        }
    }
