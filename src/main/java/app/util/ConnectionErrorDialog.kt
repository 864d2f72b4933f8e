/*
 * Shows a non-cancelable alert with the activity's network error message and a single OK button
 * that dismisses it and then runs the caller's action. The created dialog is kept in a field, so
 * later calls can check whether it is showing or close it.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

class ConnectionErrorDialog : InternetConnectionDialog {

    var dialog: AlertDialog? = null

    override fun showInternetConnectionErrorDialog(activity: Activity, onClickAction: () -> Unit) {
        val message = DeviceUtils.getActivityNetworkErrorMsg(activity)
        val onClickListener = object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                if (dialog?.isShowing == true) {
                    di?.dismiss()
                }
                di?.dismiss()
                onClickAction()
            }
        }
        // The wrapper must exist before the builder takes it, so it only receives the created
        // dialog after construction.
        val detachableListener = DetachableClickListener(onClickListener)
        val alertDialog = AlertDialog.Builder(activity).setMessage(message).setNegativeButton(
            activity.getString(android.R.string.ok),
            detachableListener
        ).setCancelable(false).create()
        alertDialog.setCanceledOnTouchOutside(false)
        // For a finishing activity the dialog is still created and stored but never shown, so the
        // showing check then returns false.
        if (!activity.isFinishing) {
            alertDialog.show()
        }
        detachableListener.setDialog(alertDialog)
        dialog = alertDialog
    }

    override fun isInternetConnectionErrorDialogShowing(): Boolean = dialog?.isShowing ?: false

    override fun dismissInternetConnectionErrorDialog() {
        dialog?.dismiss()
    }
}
