package shared.ads.sdk.core.events

import android.webkit.WebView

interface WebViewPresentationCustomEventController

/**
 * Dispatches a JavaScript CustomEvent, named after the call, into the page
 */
class WebViewPresentationCustomEventControllerImpl(private val webView: WebView) : WebViewPresentationCustomEventController {

    fun onPause() = dispatch("onPause")

    fun onResume() = dispatch("onResume")

    fun onAdClosed() = dispatch("onAdClosed")

    fun onClosableWebViewAdded() = dispatch("onClosableWebViewAdded")

    fun onClosableWebViewRemoved() = dispatch("onClosableWebViewRemoved")

    private fun dispatch(name: String) {
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('$name'));", null)
    }
}
