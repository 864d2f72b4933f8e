package com.draratix.android.sdk.activity

import android.app.Activity
import analytics.AdProgressTracking
import app.activity.ControllerListener
import app.vast.TrampolineEvent
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * A web-traffic ad: pages the user is taken through, led by trampolines that arrive on
 * [trampolineChannel].
 */
class DraraTixWebTrafficViewController(
    activity: Activity,
    adProgressTracking: AdProgressTracking,
    activityResultListener: ControllerListener,
    threadAssert: ThreadAssert,
    scope: CoroutineScope,
    val trampolineChannel: ReceiveChannel<TrampolineEvent>
) : DraraTixBaseFullScreenWebViewController(activity, adProgressTracking, activityResultListener, threadAssert, scope) {

    /** The trampoline the ad last received; null before one arrives or after an error. */
    var trampoline: TrampolineEvent.TrampolineReceived? = null
        private set

    var closing = false
        private set

    fun setClosing(closing: Boolean) {
        this.closing = closing
    }

    fun handleTrampolineEvent(event: TrampolineEvent) {
        when (event) {
            is TrampolineEvent.TrampolineReceived -> trampoline = event
            is TrampolineEvent.TrampolineError -> {
                DraraTixLog.e("Trampoline error for the web traffic ad")
                trampoline = null
            }
        }
    }
}
