// Stand-in for the open measurement SDK, which no registry serves: a partner and a session that
// records when it starts and finishes for a web view. It measures nothing and reports nowhere.
package measurement.sdk

import android.webkit.WebView

class Partner(val name: String, val version: String)

class AdSession(val partner: Partner, val webView: WebView, val contentUrl: String) {
    var started = false
        private set
    var finished = false
        private set

    fun start() {
        started = true
    }

    fun finish() {
        finished = true
    }
}
