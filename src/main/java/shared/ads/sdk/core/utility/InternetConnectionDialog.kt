/*
 * Shows and tracks a non-cancelable no-connection dialog whose OK button runs the caller's action.
 */
package shared.ads.sdk.core.utility

import android.app.Activity
import android.app.AlertDialog
import com.draratix.android.R

interface InternetConnectionDialog {
    fun showDialog(activity: Activity, onClickAction: () -> Unit)
    fun isDialogShowing(): Boolean
    fun dismissDialog()
}

/**
 * Says that there is no internet connection; its one button runs the click action
 */
class InternetConnectionDialogImpl : InternetConnectionDialog {
    private var dialog: AlertDialog? = null

    override fun showDialog(activity: Activity, onClickAction: () -> Unit) {
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.draratix_no_internet_connection)
            .setPositiveButton(android.R.string.ok) { _, _ -> onClickAction() }
            .setCancelable(false)
            .show()
    }

    /**
     * AlertDialog dismisses itself on a button tap while the field stays set, so this reads
     * isShowing rather than checking for null.
     */
    override fun isDialogShowing() = dialog?.isShowing == true

    /**
     * Does nothing when no dialog was shown.
     */
    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
