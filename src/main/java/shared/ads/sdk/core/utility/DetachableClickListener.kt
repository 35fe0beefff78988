/*
 * Passes dialog clicks to a delegate and drops the delegate once the dialog's window is detached,
 * so a closed dialog no longer reaches or holds it.
 */
package shared.ads.sdk.core.utility

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * Forwards clicks to the delegate until the dialog's window is detached, then drops the delegate
 */
class DetachableClickListener(private var delegate: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        delegate?.onClick(dialog, which)
    }

    fun clearOnDetach(dialog: Dialog) {
        dialog.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                // From here on, onClick does nothing.
                delegate = null
            }
        })
    }
}
