/*
 * Test helper that launches the ad activity with a sample ad and a local server URL, reaches the
 * page's JS bridge, and polls until background work lands.
 */
package com.draratix.android.sdk.activity

import android.content.Intent
import android.os.Looper
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import shared.ads.sdk.core.js.OfferViewerJavascriptInterface

/**
 * The host's part, for the tests and the example run: starts the ad as an app does and waits for the main looper.
 */
object AdHost {
    fun sampleAd() = javaClass.getResource("/sample-ad.json")!!.readText()

    /**
     * setup() takes the activity through create, start and resume; server.url with a trailing
     * slash gives the base URL that the client trims.
     */
    fun start(adJson: String, server: MockWebServer): ActivityController<DraraTixActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DraraTixActivity::class.java)
            .putExtra(DraraTixActivity.EXTRA_AD_JSON, adJson)
            .putExtra(DraraTixActivity.EXTRA_AD_SERVER_URL, server.url("/").toString())
        return Robolectric.buildActivity(DraraTixActivity::class.java, intent).setup()
    }

    /** What the page's JavaScript calls */
    fun page(activity: DraraTixActivity) = shadowOf(activity.controller.webView)
        .getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as OfferViewerJavascriptInterface

    /** Runs the main looper until [condition] holds; posts to the ad server finish on other threads */
    fun until(condition: () -> Boolean) {
        // Up to 500 passes of idle and then a 10 ms sleep, about five seconds in all, because
        // posts run on IO threads that idling the main looper cannot advance.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }
}
