/*
 * Runs a one-shot timeout on the main looper: start posts the listener call after a delay in
 * milliseconds, and stop removes it.
 */
package shared.ads.sdk.core.presentation

import android.os.Handler
import android.os.Looper

interface PageReadyTimeoutListener {
    fun onPageReadyTimeout()
}

interface PageReadyTimer {
    fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener)
    fun stopPageReadyTimer()
}

/**
 * Calls the listener on the main thread once the timeout (ms) passes without a stop.
 * A new start replaces the running timer.
 */
class PageReadyTimerImpl : PageReadyTimer {
    private val handler = Handler(Looper.getMainLooper())

    override fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener) {
        // Clears any earlier post first: start(30000) and then start(5000) ten seconds in fires
        // once, at fifteen seconds.
        stopPageReadyTimer()
        handler.postDelayed({ pageReadyTimeoutListener.onPageReadyTimeout() }, timeout)
    }

    override fun stopPageReadyTimer() {
        // A null token removes every post on this private handler, which holds only the timer.
        handler.removeCallbacksAndMessages(null)
    }
}
