package com.draratix.android.sdk.assert_

import com.draratix.android.sdk.analytics.ClientErrorControllerIf

/**
 * Checks which thread a call runs on; a call on the wrong thread is reported to
 * [clientErrorController] once it is set.
 */
interface ThreadAssert {
    var clientErrorController: ClientErrorControllerIf?

    fun runningOnMainThread()

    fun runningOnBackgroundThread()
}
