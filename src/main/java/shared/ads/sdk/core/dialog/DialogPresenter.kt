/*
 * Shows native dialogs for the page and keeps a handle on its JS alert. presentDialog builds a
 * one-button dialog from a parsed PresentDialog, and the button reports back through
 * PresentDialogListener.abort; JSAlertDialogPresenter only stores whichever alert is showing, so
 * its owner can dismiss it later.
 */
package shared.ads.sdk.core.dialog

import android.app.Activity
import android.app.AlertDialog
import shared.ads.sdk.core.data.model.PresentDialog

interface DialogPresenter {
    val jsAlertDialogPresenter: JSAlertDialogPresenter
    fun presentDialog(activity: Activity, dialog: PresentDialog)
}

interface JSAlertDialogListener

interface PresentDialogListener {
    fun abort(context: String)
}

/**
 * Holds the page's JS alert dialog, if one is showing
 */
class JSAlertDialogPresenter {
    var alertDialog: AlertDialog? = null
}

/**
 * Shows the native dialogs that the page asks for
 */
class DialogPresenterImpl(
    override val jsAlertDialogPresenter: JSAlertDialogPresenter,
    jsAlertDialogListener: JSAlertDialogListener,
    private val presentDialogListener: PresentDialogListener
) : DialogPresenter {

    /**
     * Its one button closes the ad
     */
    override fun presentDialog(activity: Activity, dialog: PresentDialog) {
        // Not cancelable, so back or an outside tap cannot dismiss it; the tests expect the abort
        // context presentDialog to close with PRESENT_DIALOG_OK.
        AlertDialog.Builder(activity)
            .setTitle(dialog.title)
            .setMessage(dialog.message)
            .setPositiveButton(dialog.buttonText) { _, _ -> presentDialogListener.abort("presentDialog") }
            .setCancelable(false)
            .show()
    }
}
