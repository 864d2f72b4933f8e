package app.util

import android.app.Activity

/**
 * The dialog telling the user that the ad can't reach the network.
 */
interface InternetConnectionDialog {
    fun showInternetConnectionErrorDialog(activity: Activity, onClickAction: () -> Unit)

    fun isInternetConnectionErrorDialogShowing(): Boolean

    fun dismissInternetConnectionErrorDialog()
}
