/*
 * Registers a broadcast receiver on the application context at construction and keeps it until
 * release, refreshing the cached battery-saver flag on each broadcast. Each broadcast launches a
 * coroutine in the given scope that sends the event to the attached web view, if there is one. A
 * change that arrives before attachWebView reaches no page, and release stops both the events and
 * the receiver.
 */
package com.draratix.android.sdk.powersavemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.webkit.WebView
import app.util.DispatchCustomEventJob
import app.webview2.WebViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Follows the device's battery saver: [isReady] tells whether it is on, and the attached web view
 * gets a "lowPowerModeChanged" event (detail "true" or "false") when it changes.
 */
class DefaultPowerSaveModeListener(
    context: Context,
    private val powerManager: PowerManager,
    private val scope: CoroutineScope
) : WebViewController {
    private val appContext = context.applicationContext
    private var webView: WebView? = null

    @Volatile
    private var lowPowerEnabled = powerManager.isPowerSaveMode

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The flag is re-read from PowerManager, not from the intent. It is volatile, so
            // isReady called on another thread sees the latest value.
            lowPowerEnabled = powerManager.isPowerSaveMode
            scope.launch {
                webView?.let { DispatchCustomEventJob(it, "lowPowerModeChanged", lowPowerEnabled.toString()).dispatch() }
            }
        }
    }

    init {
        appContext.registerReceiver(receiver, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    }

    override fun attachWebView(webView: WebView) {
        this.webView = webView
    }

    override fun release() {
        webView = null
        appContext.unregisterReceiver(receiver)
    }

    override fun isReady(): Boolean = lowPowerEnabled
}
