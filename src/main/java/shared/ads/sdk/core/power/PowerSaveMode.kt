/*
 * Reports power save mode to the page: onPageReady fires a powerSaveMode window event whose detail
 * is true or false, read from PowerManager at that moment.
 */
package shared.ads.sdk.core.power

import android.content.Context
import android.os.PowerManager
import android.webkit.WebView

class PowerSaveMode(context: Context) {
    private val powerManager = context.getSystemService(PowerManager::class.java)!!

    /**
     * Tells the page whether the device is in power save mode
     */
    fun onPageReady(webView: WebView) {
        webView.evaluateJavascript(
            "window.dispatchEvent(new CustomEvent('powerSaveMode', {detail: ${powerManager.isPowerSaveMode}}));",
            null
        )
    }
}
