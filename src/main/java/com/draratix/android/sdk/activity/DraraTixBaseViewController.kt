package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.draratix.android.R
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import shared.ads.sdk.core.data.model.BaseAd
import shared.ads.sdk.core.data.model.PresentDialog
import shared.ads.sdk.core.data.model.Trampoline
import shared.ads.sdk.core.dialog.DialogPresenter
import shared.ads.sdk.core.dialog.DialogPresenterImpl
import shared.ads.sdk.core.dialog.JSAlertDialogListener
import shared.ads.sdk.core.dialog.JSAlertDialogPresenter
import shared.ads.sdk.core.dialog.PresentDialogListener
import shared.ads.sdk.core.events.ActivityResultListener
import shared.ads.sdk.core.events.WebViewPresentationCustomEventController
import shared.ads.sdk.core.js.AppJSListener
import shared.ads.sdk.core.js.OfferViewerJavascriptInterface
import shared.ads.sdk.core.measurement.JSAdSession
import shared.ads.sdk.core.measurement.OpenMeasurementController
import shared.ads.sdk.core.navbar.ClosableWebView
import shared.ads.sdk.core.network.NetworkConnectionListener
import shared.ads.sdk.core.network.NetworkConnectionMonitor
import shared.ads.sdk.core.power.PowerSaveMode
import shared.ads.sdk.core.presentation.AdWebView
import shared.ads.sdk.core.presentation.NavigationBarState
import shared.ads.sdk.core.presentation.OfferPage
import shared.ads.sdk.core.presentation.PageReadyTimeoutListener
import shared.ads.sdk.core.presentation.PageReadyTimer
import shared.ads.sdk.core.tracking.AdProgressTracking
import shared.ads.sdk.core.utility.ClientErrorType
import shared.ads.sdk.core.utility.DetachableClickListener
import shared.ads.sdk.core.utility.InternetConnectionDialog

/**
 * Coroutines launched here run on Dispatchers.Main under a SupervisorJob whose parent is the job
 * of the given scope. A failing child does not cancel its siblings, and cancelling the parent
 * scope cancels all of them.
 */
abstract class DraraTixBaseViewController(
    val activity: AppCompatActivity,
    val draraTixBaseViewControllerListener: ViewControllerListener,
    private val activityResultListener: ActivityResultListener,
    placementLoadTimestamp: Long,
    val powerSaveMode: PowerSaveMode,
    val adProgressTracking: AdProgressTracking,
    val webView: AdWebView,
    val adSessionManager: OpenMeasurementController?,
    private val baseAd: BaseAd,
    private val clientErrorController: ClientErrorControllerIf,
    private val pageReadyTimer: PageReadyTimer,
    scope: CoroutineScope,
    val assert: ThreadAssert,
    private val networkConnectionMonitor: NetworkConnectionMonitor,
    val webViewPresentationCustomEventController: WebViewPresentationCustomEventController,
    private val internetConnectionDialog: InternetConnectionDialog,
    private val createDraraTixWebViewWithClosableNavBar: (Activity, DraraTixBaseViewController, AdWebView, NavigationBarState) -> ClosableWebView = ClosableWebView.factory(),
    parentJob: Job? = scope.coroutineContext[Job],
    private val job: Job = SupervisorJob(parentJob)
    ) :
    AppJSListener,
    ViewTreeObserver.OnGlobalLayoutListener,
    LifecycleObserver,
    JSAlertDialogListener,
    PresentDialogListener,
    CoroutineScope by CoroutineScope(job + Dispatchers.Main + CoroutineName("DraraTixBaseViewController")),
    PageReadyTimeoutListener,
    PageReadyTimer,
    InternetConnectionDialog,
    NetworkConnectionListener {

    /**
     * The setter is private, and the presenter receives this controller both as the JS alert
     * listener and as the present dialog listener.
     */
    var adOverlayHandler: DialogPresenter =
        DialogPresenterImpl(JSAlertDialogPresenter(), this, this)
        private set

    /**
     * The RelativeLayout we're configuring
     */
    private lateinit var layout: RelativeLayout

    /**
     * The layout params for the ad view layout
     */
    private lateinit var adViewLayoutParams: RelativeLayout.LayoutParams

    /**
     * Reference to a new webViewWithClosableNavBar used for closable webviews
     */
    var webViewWithClosableNavBar: ClosableWebView? = null
        private set

    var viewerPage: OfferPage? = null

    /**
     * Whether the payout has completed
     */
    var payoutCompleted = false

    /**
     * If an ad has completed
     */
    var adCompleted = false

    /**
     * If the activity is shutting down.
     */
    var activityFinishing = false
        private set

    /**
     * Variable to track if closing is possible for an ad
     */
    var canClose = baseAd.isClosable()

    /**
     * The recovery post parameters set from AppJS
     */
    var recoveryParams: String? = null

    /**
     * The offer cancel dialog, if one was shown
     */
    var offerCancelAlertDialog: AlertDialog? = null

    /**
     * Whether the ad can be exited without showing the offer cancel dialog
     */
    var skipOfferCancelDialog = false

    /**
     * The app JS interface added to the web view
     */
    private var javascriptInterface: OfferViewerJavascriptInterface? = null

    /**
     * Used to prevent the activity result from being sent twice
     */
    private var adClosedNotified = false

    /**
     * Currently loaded trampoline.
     */
    var currentTrampoline: Trampoline? = null

    /**
     * Notified when the closable web view is added or removed
     */
    private var createWindowListener: WindowListener? = null

    override fun onGlobalLayout() { /* do nothing */ }

    /**
     * The container the closable web view is added to
     */
    abstract val adContainer: ViewGroup

    /**
     * Stops the page ready timer and shows the internet connection dialog.
     * Clicking the dialog closes the ad.
     */
    open fun showNoConnectionDialog() {
        // The page ready timer is stopped first, so a timeout cannot fire while the connection
        // dialog is up.
        stopPageReadyTimer()
        showDialog(activity) {
            // The click handler may run outside the main thread, so closing is posted to
            // Dispatchers.Main.
            launch(Dispatchers.Main) {
                adProgressTracking.sendClosedEvent(AdClosedAction.CLOSE_AD)
                finishActivity()
            }
        }
    }

//region lifecycle methods

    /**
     * Lifecycle event called right before activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearJSAlertDialog() {
        adOverlayHandler.jsAlertDialogPresenter.alertDialog?.dismiss()
    }

    /**
     * Sends the backgrounded progress event
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun sendBackgroundedProgressEvent() {
        // Progress events are sent asynchronously, so a pause or resume is not blocked by
        // tracking.
        launch {
            adProgressTracking.sendProgressEvent(AdProgressState.BACKGROUNDED)
        }
    }

    /**
     * Sends the in progress tracking event
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun sendInProgressTrackingEvent() {
        launch {
            adProgressTracking.sendProgressEvent(AdProgressState.INPROGRESS)
        }
    }
//endregion lifecycle methods

    /**
     * When the back button is pressed:
     *     If we have a NewClosableWebView open, let it handle the press
     *     Else if the webview can go back, go back
     *     Else:
     *         If the ad was closable or the completion event was received:
     *             dispatch [AdClosedAction.BACK_PRESSED]
     *         else
     *             ignore the press
     */
    open fun onBackPressed() {
        // A local copy lets the nullable var be smart-cast for the checks below.
        val webViewWithClosableNavBar = webViewWithClosableNavBar
        // The order matters: a visible closable web view handles back first, then main web view
        // history. Only after that can the ad be exited.
        when {
            webViewWithClosableNavBar != null && webViewWithClosableNavBar.visibility == View.VISIBLE -> {
                webViewWithClosableNavBar.onBackPressed(this)
            }
            webView.canGoBack() -> {
                webView.goBack()
            }
            // Exiting is suspending, so it is launched rather than called.
            canClose || adCompleted -> {
                launch { exitAdExperience(AdClosedAction.BACK_PRESSED) }
            }
            else -> {
                DraraTixLog.d("This ad is non-closable.")
            }
        }
    }

//region DraraTixBaseViewControllerInterface methods

    open fun onOrientationChanged(orientation: Int) {}

    open fun onSaveInstanceState(bundle: Bundle) {}

    /**
     * Called when the activity gets started with StartActivityForResult
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onTrimMemory(level: Int) {}

    /**
     * Creates the root layout, sets it as the activity's content view and starts the page ready timer.
     */
    open fun onCreate() {
        // The root layout is created here, and getRootLayout and getAdViewLayoutParams must not be
        // called before onCreate.
        assert.runningOnMainThread()
        layout = RelativeLayout(activity)
        layout.id = R.id.draratix_root_layout
        layout.setBackgroundColor(Color.BLACK)
        adViewLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        activity.setContentView(layout, adViewLayoutParams)
        // The ad's page ready timeout is multiplied by 1000, so a value of 30 starts a 30000
        // timer.
        startPageReadyTimer(baseAd.pageReadyTimeout() * 1000L, this)
    }

    /**
     * Called to shut down the DraraTixBaseViewController. Dismisses dialogs, sends the activity result,
     * removes the closable web view, then destroys the web view and cancels the children of the job.
     */
    open fun onDestroy() {
        offerCancelAlertDialog?.dismiss()
        internetConnectionDialog.dismissDialog()
        // This is safe to call from both onStop and onDestroy, because adClosedNotified stops the
        // result from being sent twice.
        sendActivityResult()
        // The closable web view is torn down before the JS interface is detached and the main web
        // view is destroyed.
        removeNewClosableWebViewAndResumeOffer(false)

        /*
         * Break circular references to ensure we don't leak
         */
        javascriptInterface?.setListener(null)
        javascriptInterface = null

        // The web view is removed and destroyed 1000 ms after teardown starts. cancelChildren is
        // the last step, so it cannot cut this block short, but it does cancel any other work
        // still pending in this scope.
        launch {
            delay(1000)
            if (webView.parent != null) {
                getRootLayout().removeView(webView)
            }
            webView.destroy()

            job.cancelChildren()
        }

    }

    /**
     * Called when the activity is paused, or the viewController becomes not visible.
     */
    open fun onPause() {
        webViewPresentationCustomEventController.onPause()
    }

    /**
     * Called when the activity is resumed, or the viewController becomes visible.
     */
    open fun onResume() {
       webViewPresentationCustomEventController.onResume()
    }

    /**
     * Called when the activity is started, or the viewController becomes visible.
     */
    open fun onStart() {
        // The network monitor is registered only before payout completes. onStop always
        // unregisters it.
        if (!payoutCompleted) {
            networkConnectionMonitor.register(this)
        }

        // Remove the visible closable web view if it has no page loaded
        if (this.webViewWithClosableNavBar?.visibility == View.VISIBLE &&
            (this.webViewWithClosableNavBar?.webView?.url == null ||
                "about:blank" == this.webViewWithClosableNavBar?.webView?.url)
        ) {
            removeNewClosableWebViewAndResumeOffer(true)
        }

        // This is paired with the removal in onStop, so the listener is added once per start.
        layout.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Called when the activity is stopped, or the viewController becomes not visible.
     * Sends the activity result if the activity is finishing.
     */
    open fun onStop() {
        networkConnectionMonitor.unregister(this)

        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // The result is sent here only when finishActivity has run. Otherwise onDestroy sends it.
        if (activityFinishing) {
            sendActivityResult()
        }
    }

    /**
     * This asserts the main thread, and it throws if onCreate has not yet initialized the layout.
     */
    fun getRootLayout(): ViewGroup {
        assert.runningOnMainThread()
        return layout
    }

    fun getAdViewLayoutParams(): RelativeLayout.LayoutParams {
        assert.runningOnMainThread()
        return adViewLayoutParams
    }

    val baseContext: Context
        get() = activity.baseContext

    fun registerCreateWindowListener(createWindowListener: WindowListener) {
        this.createWindowListener = createWindowListener
    }

    /**
     * Exits the ad experience, showing the offer cancel dialog if the ad has not completed
     * and a cancellation dialog is configured.
     */
    suspend fun exitAdExperience(action: AdClosedAction) {
        withContext(Dispatchers.Main) {
            DraraTixLog.d("exitAdExperience: $action")
            adSessionManager?.endSession()

            // The cancel dialog is shown only while the ad is incomplete, a cancellation dialog is
            // configured, and neither adDidComplete nor onPageReadyTimeout has set
            // skipOfferCancelDialog. Otherwise the ad closes at once.
            if (!adCompleted && baseAd.cancellationDialog() != null && !skipOfferCancelDialog) {
                DraraTixLog.d("Displaying offerCancelAlertDialog")
                // Only the exit button closes the ad. The continue button and cancelling the
                // dialog just dismiss it.
                val clickListener = DetachableClickListener(DialogInterface.OnClickListener { dialog, _ ->
                    if (offerCancelAlertDialog?.isShowing == true) {
                        dialog.dismiss()
                    }
                    this@DraraTixBaseViewController.launch {
                        webViewPresentationCustomEventController.onAdClosed()
                        adProgressTracking.sendClosedEvent(AdClosedAction.CANCELLATION_DIALOG_OK)
                        finishActivity()
                    }
                })
                val dialog = AlertDialog.Builder(activity)
                    .setMessage(baseAd.cancellationDialog()!!.message)
                    .setNegativeButton(baseAd.cancellationDialog()!!.exitText, clickListener)
                    .setPositiveButton(baseAd.cancellationDialog()!!.continueText, null)
                    .setCancelable(true)
                    .setOnCancelListener { it.dismiss() }
                    .create()
                dialog.setCanceledOnTouchOutside(true)
                if (!activity.isFinishing) {
                    DraraTixLog.d("Displaying offerCancelAlertDialog")
                    dialog.show()
                } else {
                    DraraTixLog.d("Not displaying offerCancelAlertDialog because activity is finishing")
                }
                // This ties the click listener to the dialog's lifetime through clearOnDetach.
                clickListener.clearOnDetach(dialog)
                // The dialog is stored even when the activity was finishing and it was never
                // shown, so later dismiss calls still reach it.
                offerCancelAlertDialog = dialog
            } else {
                DraraTixLog.d("Finishing ad experience without dialog")
                // JavaScript is turned off before the closed event is sent and the activity
                // finishes.
                webView.settings.javaScriptEnabled = false
                adProgressTracking.sendClosedEvent(action)
                webViewPresentationCustomEventController.onAdClosed()
                finishActivity()
            }
        }
    }

    /**
     * Called when the activity has sent the ad completion network calls
     */
    override fun adDidComplete() {
        // The flags change on the main dispatcher. Setting skipOfferCancelDialog and dismissing
        // any open cancel dialog means a later exit closes without asking.
        launch {
            DraraTixLog.d("adCompleted")
            adCompleted = true
            canClose = true
            skipOfferCancelDialog = true

            offerCancelAlertDialog?.dismiss()
            offerCancelAlertDialog = null

            adProgressTracking.sendProgressEvent(AdProgressState.COMPLETED)
        }
    }

    override fun abort(context: String) {
        launch {
            DraraTixLog.d("abort($context)")

            // Only the exact context "presentDialog" maps to PRESENT_DIALOG_OK. Any other value is
            // reported as ABORT.
            if(context == "presentDialog") {
                adProgressTracking.sendClosedEvent(AdClosedAction.PRESENT_DIALOG_OK)
            } else {
                adProgressTracking.sendClosedEvent(AdClosedAction.ABORT)
            }

            finishActivity()
        }
    }

    override fun presentDialog(presentDialogJsonString: String) {
        launch {
            DraraTixLog.d("presentDialog")

            // Malformed dialog JSON is logged and dropped, and no dialog is shown.
            val dialog = try {
                PresentDialog.fromJson(
                    presentDialogJsonString
                )
            } catch (e: JSONException) {
                DraraTixLog.e(e.message)
                return@launch
            }

            // No dialog is presented once the activity is finishing.
            if (!activity.isFinishing) {
                adOverlayHandler.presentDialog(activity, dialog)
            }
        }
    }

    /**
     * Makes the ad closable when no internet connection is detected
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // Losing the connection makes the ad closable. Regaining it does not undo this, though a
        // later setClosable(false) can.
        if (!isConnected) {
            DraraTixLog.d("No internet connection detected.")
            canClose = true
        }
    }

    override fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener) {
        pageReadyTimer.startPageReadyTimer(timeout, pageReadyTimeoutListener)
    }

    override fun stopPageReadyTimer() {
        pageReadyTimer.stopPageReadyTimer()
    }

    /**
     * After a page ready timeout, the ad can be closed and exits without the cancel dialog.
     */
    override fun onPageReadyTimeout() {
        clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeUnspecified,
            "Page load timeout. pageReady was not called.",
            3
        )
        canClose = true
        skipOfferCancelDialog = true
    }

    override fun showDialog(activity: Activity, onClickAction: () -> Unit) {
        internetConnectionDialog.showDialog(activity, onClickAction)
    }

    override fun isDialogShowing(): Boolean {
        return internetConnectionDialog.isDialogShowing()
    }

    override fun dismissDialog() {
        internetConnectionDialog.dismissDialog()
    }

    override fun setRecoveryPostParameters(params: String) {
        DraraTixLog.d("setRecoveryPostParameters: $params")
        // The value is stored on the main dispatcher, so a read made right after this call may
        // still see the old value.
        launch {
            recoveryParams = params
        }
    }

    /**
     * The value is applied on the main dispatcher, so it lands after any earlier queued work. It
     * can override canClose set by the network or timeout paths.
     */
    override fun setClosable(closable: Boolean) {
        DraraTixLog.d("setClosable $closable")
        launch {
            canClose = closable
        }
    }

    fun setPageReady(pageReady: Boolean) {}

    override fun pageReady() {
        launch {
            DraraTixLog.d("pageReadyTimer")
            stopPageReadyTimer()
            setPageReady(true)
            powerSaveMode.onPageReady(webView)
        }
    }

    override fun payoutComplete() {
        // payoutCompleted decides whether onPayoutComplete is reported and whether onStart
        // registers the network monitor.
        launch {
            DraraTixLog.d("payoutComplete")
            payoutCompleted = true
            adProgressTracking.sendProgressEvent(AdProgressState.PAYOUT_COMPLETE)
        }
    }

    override fun closeAd() {
        launch {
            adSessionManager?.endSession()
            exitAdExperience(AdClosedAction.CLOSE_AD)
        }
    }

    override fun endOMSession() {
        launch {
            DraraTixLog.d("endOMSession")
            adSessionManager?.endSession()
        }
    }

    override fun startOMSession(sessionData: String) {
        launch {
            DraraTixLog.d("startOMSession")
            if (adSessionManager != null) {
                adSessionManager.threadAssert.runningOnMainThread()
                // At most one JS measurement session exists at a time, and later start calls are
                // ignored.
                if (adSessionManager.adSession != null) {
                    DraraTixLog.d("Existing Ad Session already exists.")
                } else {
                    val partner = adSessionManager.partner
                    if (partner != null) {
                        // A JSONException from building or starting the session is logged and the
                        // ad continues without it.
                        try {
                            adSessionManager.adSession = JSAdSession(partner, sessionData)
                            adSessionManager.adSession?.startSession(webView)
                        } catch (e: JSONException) {
                            DraraTixLog.d("Error starting js om ad session - ${e.localizedMessage}")
                        }
                    } else {
                        DraraTixLog.d("OM Partner does not exist")
                    }
                }
            }
        }
    }

    override fun startWebtraffic(webTrafficJsonString: String) {
        // do nothing
    }

    override fun setTrampoline(trampoline: String) {
        DraraTixLog.d("setTrampoline called from AppJS")
        // The parsed trampoline is kept, and its viewing id is sent to progress tracking.
        currentTrampoline = Trampoline.fromJson(trampoline).also {
            trackViewingId(it.viewingId)
        }
    }

    /**
     * Sends the viewing id of the loaded trampoline to the progress tracking.
     *
     * @param viewingId the viewing id of the trampoline
     */
    fun trackViewingId(viewingId: String) {
        launch {
            adProgressTracking.sendViewingId(viewingId)
        }
    }

    /**
     * Close the activity.
     */
    open fun finishActivity() {
        // This must run on the main thread. Setting activityFinishing is what makes onStop send
        // the activity result.
        assert.runningOnMainThread()
        stopPageReadyTimer()
        activityFinishing = true
        adSessionManager?.endSession()
        activity.finish()
    }

    /**
     * Sends the activity result once
     */
    fun sendActivityResult() {
        // Payout is reported before dismissal, and both happen at most once per controller.
        if (!adClosedNotified) {
            if (payoutCompleted) {
                activityResultListener.onPayoutComplete()
            }
            activityResultListener.onAdDismissed(adCompleted)
            adClosedNotified = true
        }
    }

    /**
     * Removes appJS interface and is used to avoid appJS being called during teardown/shutdown
     */
    fun removeAppJSInterface() {
        DraraTixLog.d("AndroidOfferViewerJavascriptInterface removeAppJSInterface")
        webView.removeJavascriptInterface("AndroidOfferViewerJavascriptInterface")
    }

    /**
     * Add app javascript interface to webview
     */
    open fun addAppJSInterface() {
        // An existing interface object is reused, so adding it again after removeAppJSInterface
        // registers the same instance.
        javascriptInterface = javascriptInterface ?: OfferViewerJavascriptInterface(this)

        DraraTixLog.d("AndroidOfferViewerJavascriptInterface addAppJSInterface")

        javascriptInterface?.let {
            webView.addJavascriptInterface(it, "AndroidOfferViewerJavascriptInterface")
        }
    }

    /**
     * Add closable web view with nav bar to the container and notify observers on the action
     */
    fun addNewClosableWebView(): Boolean {
        // Only one closable web view exists at a time. If one is already present, this returns
        // false and changes nothing.
        if(webViewWithClosableNavBar == null) {
            DraraTixLog.d("addNewClosableWebView")
            webViewWithClosableNavBar = createDraraTixWebViewWithClosableNavBar(
                activity,
                this,
                AdWebView(activity, baseAd.webViewConfig()),
                NavigationBarState()
            ).apply {
                id = R.id.draratix_webview_with_nav_bar
                // It is added with the same full-size, centered layout params as the root layout.
                adContainer.addView(this, getAdViewLayoutParams())
            }
            createWindowListener?.onWindowOpened()
            webViewPresentationCustomEventController.onClosableWebViewAdded()
            return true
        } else {
            DraraTixLog.d("webViewWithClosableNavBar is not null for addNewClosableWebView")
        }
        return false
    }

    /**
     * Removes the NewClosableWebView from the view hierarchy, if there is one, and notifies observers.
     *
     * @param isNewWebView not used
     */
    open fun removeNewClosableWebViewAndResumeOffer(isNewWebView: Boolean) {
        // Listeners are told it is removed before the view is hidden, detached and cleaned up. The
        // field is cleared last, so a later addNewClosableWebView can create a new one.
        webViewWithClosableNavBar?.let {
            DraraTixLog.d("removeNewClosableWebViewAndResumeOffer")
            webViewPresentationCustomEventController.onClosableWebViewRemoved()

            it.visibility = View.GONE
            adContainer.removeView(webViewWithClosableNavBar)
            it.cleanup()
            createWindowListener?.onWindowClosed()
            webViewWithClosableNavBar = null
        }
    }
//endregion DraraTixBaseViewControllerInterface methods

    interface ViewControllerListener {
        fun onResult(resultCode: Int)
    }

    /**
     * Notified when the closable web view is added or removed
     */
    interface WindowListener {
        fun onWindowOpened()
        fun onWindowClosed()
    }
}
