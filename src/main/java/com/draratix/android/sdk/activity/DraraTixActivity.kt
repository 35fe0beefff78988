/*
 * Hosts a full-screen ad: onCreate reads the ad JSON and ad server URL from the intent, builds the
 * view controller with its collaborators, attaches the ad web view and loads the ad's URL. Every
 * later lifecycle call and the back button are forwarded to the controller, and onResult sets
 * whatever result code it is given. The companion's listener must be set before launch, because
 * onCreate passes it on with a non-null assertion.
 */
package com.draratix.android.sdk.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import measurement.sdk.Partner
import shared.ads.sdk.core.data.model.BaseAd
import shared.ads.sdk.core.events.ActivityResultListener
import shared.ads.sdk.core.events.WebViewPresentationCustomEventControllerImpl
import shared.ads.sdk.core.measurement.OpenMeasurementControllerImpl
import shared.ads.sdk.core.network.AdServerClient
import shared.ads.sdk.core.network.NetworkConnectionMonitor
import shared.ads.sdk.core.power.PowerSaveMode
import shared.ads.sdk.core.presentation.AdWebView
import shared.ads.sdk.core.presentation.PageReadyTimerImpl
import shared.ads.sdk.core.tracking.AdProgressTrackingImpl
import shared.ads.sdk.core.utility.InternetConnectionDialogImpl

/**
 * The full-screen ad activity. Its intent holds the ad JSON ([EXTRA_AD_JSON]) and the ad server's base URL
 * ([EXTRA_AD_SERVER_URL]); the app sets [activityResultListener] before starting it.
 */
class DraraTixActivity : AppCompatActivity(), DraraTixBaseViewController.ViewControllerListener {

    /**
     * Assigned once in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var controller: DraraTixBaseViewController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required: a missing one throws NullPointerException here, and malformed
        // ad JSON throws from BaseAd.fromJson.
        val baseAd = BaseAd.fromJson(intent.getStringExtra(EXTRA_AD_JSON)!!)
        val adServerClient = AdServerClient(intent.getStringExtra(EXTRA_AD_SERVER_URL)!!)
        // Not cancelled here: the controller's teardown finishes a second after onDestroy, then cancels its own work.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val threadAssert = ThreadAssert()
        // The same web view goes to the controller, the custom event controller and the layout, so
        // page events and lifecycle events reach one page.
        val webView = AdWebView(this, baseAd.webViewConfig())
        // The anonymous subclass supplies adContainer as the controller's own root layout; the
        // thread checker is shared with the measurement controller, and one AdServerClient serves
        // both progress tracking and error reports.
        controller = object : DraraTixBaseViewController(
            this,
            this,
            activityResultListener!!,
            System.currentTimeMillis(),
            PowerSaveMode(this),
            AdProgressTrackingImpl(adServerClient),
            webView,
            OpenMeasurementControllerImpl(Partner("DraraTix", "1.0"), threadAssert),
            baseAd,
            ClientErrorController(adServerClient, scope),
            PageReadyTimerImpl(),
            scope,
            threadAssert,
            NetworkConnectionMonitor(this),
            WebViewPresentationCustomEventControllerImpl(webView),
            InternetConnectionDialogImpl()
        ) {
            override val adContainer: ViewGroup
                get() = getRootLayout()
        }
        lifecycle.addObserver(controller)
        controller.onCreate()
        // Placed with the controller's layout params; the tests expect it as the first child of
        // the black root layout.
        controller.getRootLayout().addView(webView, controller.getAdViewLayoutParams())
        controller.addAppJSInterface()
        // The JS interface is added first because a WebView exposes an added interface only to
        // pages loaded after that call.
        webView.loadUrl(baseAd.url)
    }

    override fun onStart() {
        super.onStart()
        controller.onStart()
    }

    override fun onResume() {
        super.onResume()
        controller.onResume()
    }

    /**
     * Pause, stop and destroy reach the controller before the framework's own handling; start and
     * resume reach it after.
     */
    override fun onPause() {
        controller.onPause()
        super.onPause()
    }

    override fun onStop() {
        controller.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        controller.onDestroy()
        super.onDestroy()
    }

    /**
     * Does not call super, so back never finishes the activity directly; the controller decides
     * whether to go back, ask or leave.
     */
    override fun onBackPressed() {
        controller.onBackPressed()
    }

    override fun onResult(resultCode: Int) {
        setResult(resultCode)
    }

    companion object {
        const val EXTRA_AD_JSON = "com.draratix.android.AD_JSON"
        const val EXTRA_AD_SERVER_URL = "com.draratix.android.AD_SERVER_URL"

        /**
         * Set by the app before it starts the activity
         */
        var activityResultListener: ActivityResultListener? = null
    }
}
