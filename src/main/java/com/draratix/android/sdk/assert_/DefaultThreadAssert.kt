/*
 * Compares the calling thread with the main looper's thread and, on a mismatch, logs an error and
 * reports it as an internal SDK error of severity 4 once a controller is set. The call itself
 * carries on either way.
 */
package com.draratix.android.sdk.assert_

import android.os.Looper
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog

class DefaultThreadAssert : ThreadAssert {
    override var clientErrorController: ClientErrorControllerIf? = null

    private fun onMainThread() = Looper.getMainLooper()?.thread == Thread.currentThread()

    override fun runningOnMainThread() {
        if (!onMainThread()) report("Expected to run on the main thread, ran on ${Thread.currentThread().name}")
    }

    override fun runningOnBackgroundThread() {
        if (onMainThread()) report("Expected to run on a background thread, ran on the main thread")
    }

    private fun report(message: String) {
        DraraTixLog.e(message)
        clientErrorController?.sendClientError(ClientErrorType.HYPRErrorTypeSDKInternalError, message, 4)
    }
}
