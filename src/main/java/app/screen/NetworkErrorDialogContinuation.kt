package app.screen

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

class NetworkErrorDialogContinuation(private val outerController: DraraTixBaseViewController) {

    /**
     * The closed action is recorded before the ad is left.
     */
    suspend operator fun invoke() {
        with(outerController) {
            getAdProgressTracking()
                .updateAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
            exitAd()
        }
    }
}
