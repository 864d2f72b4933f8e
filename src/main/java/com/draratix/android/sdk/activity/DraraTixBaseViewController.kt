package com.draratix.android.sdk.activity

import android.app.Activity
import android.view.View
import analytics.AdProgressTracking
import app.activity.ControllerListener
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

/**
 * Runs one ad's screen in [activity]: the ad (the primary view) or a page opened from it (the
 * secondary view), and the ad's end. Its coroutines end with the ad.
 */
abstract class DraraTixBaseViewController(
    val activity: Activity,
    private val adProgressTracking: AdProgressTracking,
    val activityResultListener: ControllerListener,
    val threadAssert: ThreadAssert,
    scope: CoroutineScope
) : CoroutineScope by scope + SupervisorJob(scope.coroutineContext[Job]) {

    var primaryView: View? = null
    var secondaryView: View? = null

    /**
     * Shows the ad, or with false the page opened from it.
     */
    fun setPrimaryVisible(visible: Boolean) {
        primaryView?.visibility = if (visible) View.VISIBLE else View.GONE
        secondaryView?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun getAdProgressTracking(): AdProgressTracking = adProgressTracking

    /**
     * Reports how the ad was closed, then leaves it.
     */
    open suspend fun closeAd(adClosedAction: AdClosedAction) {
        adProgressTracking.updateAdClosedAction(adClosedAction)
        exitAd()
    }

    /**
     * Leaves the ad: the listener is told, the screen ends and so do its coroutines.
     */
    open fun exitAd() {
        activityResultListener.dismiss()
        activity.finish()
        cancel()
    }
}
