/*
 * Robolectric tests that drive the ad activity as the page and the user would, through the JS
 * bridge, back presses and lifecycle steps. Results are checked against posts captured by
 * MockWebServer, the listener's recorded calls and view state. Each test launches through start(),
 * which waits for the first INPROGRESS post; awaitPost consumes requests in order, so a test can
 * only wait for posts later than those already read.
 */
package com.draratix.android.sdk.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.RelativeLayout
import com.draratix.android.R
import com.draratix.android.sdk.activity.AdHost.until
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork
import shared.ads.sdk.core.events.ActivityResultListener

@RunWith(RobolectricTestRunner::class)
class DraraTixActivityTest {

    @get:Rule
    val server = MockWebServer()

    /**
     * Records the app listener's calls in order, as payout and as dismissed with the completion
     * flag.
     */
    private val results = mutableListOf<String>()
    private lateinit var ad: ActivityController<DraraTixActivity>
    private val activity get() = ad.get()
    private val controller get() = activity.controller
    private val page get() = AdHost.page(activity)

    @Before
    fun setUp() {
        (server.dispatcher as QueueDispatcher).setFailFast(MockResponse())
        // Set before any launch, because onCreate asserts that the listener is non-null.
        DraraTixActivity.activityResultListener = object : ActivityResultListener {
            override fun onPayoutComplete() {
                results += "payout"
            }

            override fun onAdDismissed(adCompleted: Boolean) {
                results += "dismissed $adCompleted"
            }
        }
    }

    private fun start(edit: JSONObject.() -> Unit = {}) {
        // Edits the sample ad JSON before launch, for example to make the ad unclosable or to add
        // a cancellation dialog.
        ad = AdHost.start(JSONObject(AdHost.sampleAd()).apply(edit).toString(), server)
        awaitPost("INPROGRESS")
    }

    private fun JSONObject.withCancellationDialog() = put(
        "cancellation_dialog",
        JSONObject().put("message", "Leave and lose your reward?").put("exit_text", "Exit").put("continue_text", "Stay")
    )

    /** Reads the ad server's requests until one holds [part] */
    private fun awaitPost(part: String) = until {
        // Reading the body drains it and each request is taken once, so a match only finds posts
        // not read before.
        val request = server.takeRequest(10, TimeUnit.MILLISECONDS)
        request != null && "${request.path} ${request.body.readUtf8()}".contains(part)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    private fun lastJavascript() = shadowOf(controller.webView).lastEvaluatedJavascript

    private fun assertFinishesWith(action: String) {
        // Matches the action as a quoted JSON string, then waits for the activity to finish.
        awaitPost("\"$action\"")
        until { activity.isFinishing }
    }

    @Test
    fun opensTheAdAndRunsThePageReadyTimer() {
        // An unclosable ad becomes closable only when 30 seconds pass without pageReady: at 29
        // seconds canClose is still false.
        start { put("closable", false) }
        val root = activity.findViewById<RelativeLayout>(R.id.draratix_root_layout)!!
        assertEquals(Color.BLACK, (root.background as ColorDrawable).color)
        assertSame(controller.webView, root.getChildAt(0))
        assertEquals("https://ads.example.com/offer.html", shadowOf(controller.webView).lastLoadedUrl)
        assertNotNull(page)
        idleFor(29)
        assertFalse(controller.canClose)
        idleFor(1)
        assertTrue(controller.canClose)
    }

    @Test
    fun pageReadyStopsTheTimerAndTellsThePowerSaveState() {
        start { put("closable", false) }
        // pageReady stops the timer, so even 60 seconds later the ad stays unclosable, and it
        // sends the power save event.
        page.pageReady()
        idle()
        assertTrue(lastJavascript().contains("powerSaveMode"))
        idleFor(60)
        assertFalse(controller.canClose)
    }

    @Test
    fun pageReadyTimeoutReportsAnErrorAndLeavesWithoutTheCancelDialog() {
        start { put("closable", false).withCancellationDialog() }
        idleFor(30)
        // A timeout reports a client error; afterwards back leaves at once, skipping the
        // configured cancellation dialog.
        awaitPost("Page load timeout")
        activity.onBackPressed()
        assertFinishesWith("BACK_PRESSED")
        assertNull(latestDialog())
    }

    @Test
    fun backGoesToTheClosableWebViewThenHistoryThenExits() {
        start()
        // Back first removes the closable web view, then goes back in history, and only then
        // exits.
        controller.addNewClosableWebView()
        activity.onBackPressed()
        assertNull(controller.webViewWithClosableNavBar)
        // Two history entries make canGoBack true, so the next back press calls goBack once.
        shadowOf(controller.webView).pushEntryToHistory("https://ads.example.com/offer.html")
        shadowOf(controller.webView).pushEntryToHistory("https://ads.example.com/next.html")
        activity.onBackPressed()
        assertEquals(1, shadowOf(controller.webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertFinishesWith("BACK_PRESSED")
    }

    @Test
    fun cancellationDialogContinuesOrExits() {
        start { withCancellationDialog() }
        activity.onBackPressed()
        idle()
        val dialog = latestDialog()!!
        assertEquals("Leave and lose your reward?", shadowOf(dialog).message)
        // The positive button carries the continue text and keeps the ad; the negative one exits
        // with CANCELLATION_DIALOG_OK.
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        idle()
        latestDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFinishesWith("CANCELLATION_DIALOG_OK")
    }

    @Test
    fun closeAdFromThePageExits() {
        start()
        page.closeAd()
        assertFinishesWith("CLOSE_AD")
    }

    @Test
    fun adDidCompleteDismissesTheCancelDialogAndLetsTheAdExit() {
        start { put("closable", false).withCancellationDialog() }
        // An incomplete, unclosable ad answers closeAd with the cancellation dialog; adDidComplete
        // then dismisses it, and back exits without a new one, so the latest dialog stays the
        // same.
        page.closeAd()
        idle()
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        page.adDidComplete()
        awaitPost("COMPLETED")
        assertFalse(dialog.isShowing)
        activity.onBackPressed()
        assertFinishesWith("BACK_PRESSED")
        assertSame(dialog, latestDialog())
    }

    @Test
    fun payoutIsReportedBeforeDismissalAndOnlyOnce() {
        start()
        page.payoutComplete()
        awaitPost("PAYOUT_COMPLETE")
        page.abort("expired")
        until { activity.isFinishing }
        ad.pause().stop().destroy()
        // Payout reaches the app before the dismissal, and the dismissal comes once, with false
        // since the page never called adDidComplete.
        assertEquals(listOf("payout", "dismissed false"), results)
    }

    @Test
    fun abortWithAnyOtherContextSendsAbort() {
        start()
        // Any abort context other than presentDialog closes with ABORT.
        page.abort("expired")
        assertFinishesWith("ABORT")
    }

    @Test
    fun presentDialogShowsTheDialogWhoseButtonClosesTheAd() {
        start()
        // Malformed dialog JSON shows nothing and does not break the ad.
        page.presentDialog("{not json")
        idle()
        assertNull(latestDialog())
        page.presentDialog("""{"title": "Reward", "message": "You earned 5 coins", "button_text": "Collect"}""")
        idle()
        val dialog = latestDialog()!!
        assertEquals("Reward", shadowOf(dialog).title)
        assertEquals("You earned 5 coins", shadowOf(dialog).message)
        // The dialog's one button closes with PRESENT_DIALOG_OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFinishesWith("PRESENT_DIALOG_OK")
    }

    @Test
    fun setClosableAndRecoveryParametersAreApplied() {
        start { put("closable", false) }
        // While unclosable, back does nothing; setClosable(true) from the page then lets back
        // exit.
        activity.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)
        page.setRecoveryPostParameters("step=3")
        page.setClosable(true)
        idle()
        // Recovery parameters are kept as the raw string the page sent.
        assertEquals("step=3", controller.recoveryParams)
        activity.onBackPressed()
        assertFinishesWith("BACK_PRESSED")
    }

    @Test
    fun trampolineIsKeptAndItsViewingIdSent() {
        start()
        page.setTrampoline("""{"viewing_id": "viewing-42"}""")
        // The trampoline is stored during the bridge call itself, before any idle, while its
        // viewing ID is posted later.
        assertEquals("viewing-42", controller.currentTrampoline!!.viewingId)
        idle()
        awaitPost("viewing-42")
    }

    @Test
    fun measurementSessionStartsOnceAndEnds() {
        start()
        val measurement = controller.adSessionManager!!
        // Malformed session data starts nothing; a second start while one runs keeps the first;
        // endOMSession finishes and clears it, and abort finishes any session still running.
        page.startOMSession("{not json")
        idle()
        assertNull(measurement.adSession)
        page.startOMSession("""{"content_url": "https://ads.example.com/offer.html"}""")
        idle()
        val first = measurement.adSession!!.session!!
        assertTrue(first.started)
        assertSame(controller.webView, first.webView)
        page.startOMSession("""{"content_url": "https://ads.example.com/other.html"}""")
        idle()
        assertSame(first, measurement.adSession!!.session)
        page.endOMSession()
        idle()
        assertTrue(first.finished)
        assertNull(measurement.adSession)
        page.startOMSession("""{"content_url": "https://ads.example.com/offer.html"}""")
        idle()
        val second = measurement.adSession!!.session!!
        page.abort("expired")
        until { activity.isFinishing }
        assertTrue(second.finished)
    }

    @Test
    fun networkIsWatchedUntilPayoutAndLosingItMakesTheAdClosable() {
        start { put("closable", false) }
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // One network callback is registered while the ad runs; losing the network makes an
        // unclosable ad closable.
        assertEquals(1, connectivity.networkCallbacks.size)
        connectivity.networkCallbacks.single().onLost(ShadowNetwork.newInstance(1))
        assertTrue(controller.canClose)
        page.payoutComplete()
        idle()
        ad.pause().stop()
        // After payout, stop unregisters the callback and a new start does not register it again.
        assertTrue(connectivity.networkCallbacks.isEmpty())
        ad.start()
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    @Test
    fun noConnectionDialogStopsTheTimerAndItsButtonClosesTheAd() {
        start { put("closable", false) }
        controller.showNoConnectionDialog()
        val dialog = latestDialog()!!
        assertEquals(activity.getString(R.string.draratix_no_internet_connection), shadowOf(dialog).message)
        // While the no-connection dialog shows, 60 seconds pass without the page-ready timeout
        // firing.
        idleFor(60)
        assertFalse(controller.canClose)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFinishesWith("CLOSE_AD")
    }

    @Test
    fun lifecycleSendsProgressDispatchesEventsAndDismissesTheJsAlert() {
        start()
        ad.pause()
        // Pause sends BACKGROUNDED and fires onPause in the page; resume sends INPROGRESS and
        // fires onResume.
        awaitPost("BACKGROUNDED")
        assertTrue(lastJavascript().contains("onPause"))
        ad.resume()
        awaitPost("INPROGRESS")
        assertTrue(lastJavascript().contains("onResume"))
        val alert = AlertDialog.Builder(activity).setMessage("alert from the page").show()
        // A page alert stored in the presenter is dismissed when the activity is destroyed.
        controller.adOverlayHandler.jsAlertDialogPresenter.alertDialog = alert
        ad.pause().stop().destroy()
        assertFalse(alert.isShowing)
    }

    @Test
    fun closableWebViewIsAddedOnceAndRemovedByItsCloseButtonOrAnEmptyStart() {
        start()
        val windows = mutableListOf<String>()
        // The window listener hears each add and each removal, including the removal that a stop
        // and start cycle causes.
        controller.registerCreateWindowListener(object : DraraTixBaseViewController.WindowListener {
            override fun onWindowOpened() {
                windows += "opened"
            }

            override fun onWindowClosed() {
                windows += "closed"
            }
        })
        assertTrue(controller.addNewClosableWebView())
        assertTrue(lastJavascript().contains("onClosableWebViewAdded"))
        // Only one closable web view at a time: a second add returns false.
        assertFalse(controller.addNewClosableWebView())
        val closable = activity.findViewById<android.view.ViewGroup>(R.id.draratix_webview_with_nav_bar)!!
        // Clicking the close button removes the layout and fires onClosableWebViewRemoved.
        closable.getChildAt(0).performClick()
        assertNull(activity.findViewById(R.id.draratix_webview_with_nav_bar))
        assertTrue(lastJavascript().contains("onClosableWebViewRemoved"))
        controller.addNewClosableWebView()
        ad.pause().stop().start()
        assertNull(controller.webViewWithClosableNavBar)
        assertEquals(listOf("opened", "closed", "opened", "closed"), windows)
    }

    @Test
    fun teardownDismissesSendsTheResultDetachesAndDestroysTheWebView() {
        start { withCancellationDialog() }
        page.closeAd()
        idle()
        val dialog = latestDialog()!!
        controller.addNewClosableWebView()
        // Keeps the bridge from before teardown, so a later page call can be shown to do nothing.
        val page = page
        val webView = controller.webView
        ad.pause().stop().destroy()
        assertFalse(dialog.isShowing)
        // Destroy dismisses the cancellation dialog, tells the app once, and removes the closable
        // web view.
        assertEquals(listOf("dismissed false"), results)
        assertNull(controller.webViewWithClosableNavBar)
        page.payoutComplete()
        idle()
        assertFalse(controller.payoutCompleted)
        // The web view stays attached for a second after destroy, then is detached and destroyed.
        assertNotNull(webView.parent)
        idleFor(1)
        assertNull(webView.parent)
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }

    @Test
    fun failedPostsDoNotBreakTheAd() {
        (server.dispatcher as QueueDispatcher).setFailFast(MockResponse().setResponseCode(500))
        start()
        page.adDidComplete()
        awaitPost("COMPLETED")
        until { controller.adCompleted }
        // With the server gone the close post fails with an I/O error, yet the activity still
        // finishes.
        server.shutdown()
        page.closeAd()
        until { activity.isFinishing }
    }
}
