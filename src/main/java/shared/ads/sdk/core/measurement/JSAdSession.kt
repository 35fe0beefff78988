/*
 * Wraps one measurement session for the page: content_url is read at construction, so bad data
 * throws before any session exists; startSession creates and starts the session on a web view, and
 * endSession finishes it but keeps it set.
 */
package shared.ads.sdk.core.measurement

import android.webkit.WebView
import measurement.sdk.AdSession
import measurement.sdk.Partner
import org.json.JSONObject

/**
 * A measurement session that the page starts
 *
 * @throws org.json.JSONException on malformed session data
 */
class JSAdSession(private val partner: Partner, sessionData: String) {
    private val contentUrl = JSONObject(sessionData).getString("content_url")

    var session: AdSession? = null
        private set

    fun startSession(webView: WebView) {
        session = AdSession(partner, webView, contentUrl).apply { start() }
    }

    fun endSession() {
        session?.finish()
    }
}
