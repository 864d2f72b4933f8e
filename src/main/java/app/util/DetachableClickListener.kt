package app.util

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * Passes a dialog button's clicks to [delegate] until the dialog's window goes, then lets go of
 * it, so a dialog that outlives its screen holds nothing of the screen.
 */
class DetachableClickListener(private var delegate: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        delegate?.onClick(dialog, which)
    }

    fun setDialog(dialog: AlertDialog) {
        dialog.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                delegate = null
            }
        })
    }
}
