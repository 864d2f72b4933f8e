/*
 * Forwards one ad's progress to a JavaScript engine by evaluating calls on the object named by
 * JS_NAME. startAdProgressTracking must run first, since it stores the viewing ID that every later
 * call passes along; progress updates arriving before it are logged and dropped. The first closed
 * action sets a flag that is never reset, so each instance reports at most one closed action, and
 * progress updates after it are ignored. Every string value spliced into a single-quoted literal
 * goes through escapeJs.
 */
package analytics

import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import app.draratix.core.JSEngine

class DefaultAdProgressTracking(
    private val jsEngine: JSEngine,
    private val distributorID: String,
    private val userID: String,
    private val offerType: String,
    private val JS_NAME: String = "HYPRPresentationController"
) : AdProgressTracking {

    private var viewingID: String? = null
    /**
     * Becomes true on the first updateAdClosedAction call and stays true for this instance's
     * lifetime.
     */
    private var adClosedActionSent = false

    override suspend fun startAdProgressTracking(viewingID: String) {
        DraraTixLog.d("startAdProgressTracking - $offerType - $viewingID")
        this.viewingID = viewingID
        val trackingParams =
            """
            { 'viewingID': '${escapeJs(viewingID)}',
              'distributorID': '${escapeJs(distributorID)}',
              'userID': '${escapeJs(userID)}', 
              'offerType':'${escapeJs(offerType)}' } 
            """.trimIndent()
        // The parameters form a JavaScript object literal with single-quoted keys and values,
        // passed directly as the call's argument.
        jsEngine.evaluate("$JS_NAME.startAdProgressTracking($trackingParams)")
    }

    override suspend fun updateAdProgressState(adProgressState: AdProgressState) {
        if (adClosedActionSent) {
            DraraTixLog.d("Ad progress state change ($adProgressState) received after ad finished. Ignoring.")
            return
        } else {
            // Copied into a local because the mutable property cannot be smart-cast to non-null.
            val currentViewingID = viewingID
            if (currentViewingID == null) {
                DraraTixLog.d("Ignore updateAdProgressState - ${adProgressState.value}")
            } else {
                DraraTixLog.d("updateAdProgressState - ${adProgressState.value}")
                jsEngine.evaluate(
                    "$JS_NAME.updateAdProgressState('${adProgressState.value}', '${escapeJs(currentViewingID)}')"
                )
            }
        }
    }

    override suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        DraraTixLog.d("updateAdClosedAction - ${adClosedAction.value}")
        if (adClosedActionSent) DraraTixLog.e("Ad closed tracking already sent for viewing id: $viewingID")
        else {
            // The flag is set even when viewingID is null, so a close before tracking starts sends
            // nothing but still blocks later close and progress calls.
            adClosedActionSent = true
            viewingID?.let {
                jsEngine.evaluate(
                    "$JS_NAME.updateAdClosedAction('${adClosedAction.value}', '${escapeJs(it)}')"
                )
            }
        }
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
}
