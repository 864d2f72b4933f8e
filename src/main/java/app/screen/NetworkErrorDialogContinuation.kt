package app.screen

import analytics.AdProgressTracking
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

class NetworkErrorDialogContinuation(private val outerController: DraraTixBaseViewController) {

    /**
     * v() must be an AdProgressTracking, or the cast throws; the closed action is recorded before
     * q() runs.
     */
    suspend operator fun invoke() {
        with(outerController) {
            (v() as AdProgressTracking)
                .updateAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
            q()
        }
    }
}
