/*
 * Runs one ad in an activity under Robolectric against a MockWebServer and prints what the app's
 * listener and the ad server receive. The listener is set first, then AdHost starts the activity
 * with the ad markup. The test drives the page's ready and payout events and waits for the
 * controller to record the payout. It then presses back and tears the activity down. Last, it
 * drains and prints every request the server recorded.
 */
package com.draratix.android.sdk.activity

import android.os.Looper
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shared.ads.sdk.core.events.ActivityResultListener

/**
 * The README's example: an app shows the ad (the shipped sample, or -Dad=FILE) against the ad server stand-in,
 * the page reports ready and payout, the user presses back.
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun run() {
        val server = MockWebServer()
        (server.dispatcher as QueueDispatcher).setFailFast(MockResponse())
        // The listener is a static field, so it must be set before the activity starts in order to
        // receive its callbacks.
        DraraTixActivity.activityResultListener = object : ActivityResultListener {
            override fun onPayoutComplete() = println("app: onPayoutComplete")
            override fun onAdDismissed(adCompleted: Boolean) = println("app: onAdDismissed(adCompleted=$adCompleted)")
        }
        val ad = AdHost.start(System.getProperty("ad")?.let { File(it).readText() } ?: AdHost.sampleAd(), server)
        val activity = ad.get()
        AdHost.page(activity).pageReady()
        AdHost.page(activity).payoutComplete()
        AdHost.until { activity.controller.payoutCompleted }
        activity.onBackPressed()
        // a closable or completed ad exits; a non-closable one stays
        runCatching { AdHost.until { activity.isFinishing } }
        println("activity finishing after back: ${activity.isFinishing}")
        ad.pause().stop().destroy()
        // the controller removes and destroys the web view a second after onDestroy
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        while (true) {
            // takeRequest gives null after one second with no request, which ends the loop once
            // the server's queue is empty.
            val request = server.takeRequest(1, TimeUnit.SECONDS) ?: break
            println("ad server: ${request.method} ${request.path} ${request.body.readUtf8()}")
        }
        server.shutdown()
    }
}
