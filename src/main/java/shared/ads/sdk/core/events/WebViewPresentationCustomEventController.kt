/*
 * Tells the page about presentation changes by firing a window CustomEvent whose name matches the
 * method called, such as onPause.
 */
package shared.ads.sdk.core.events

import android.webkit.WebView

interface WebViewPresentationCustomEventController {
    fun onPause()
    fun onResume()
    fun onAdClosed()
    fun onClosableWebViewAdded()
    fun onClosableWebViewRemoved()
}

/**
 * Dispatches a JavaScript CustomEvent, named after the call, into the page
 */
class WebViewPresentationCustomEventControllerImpl(private val webView: WebView) : WebViewPresentationCustomEventController {

    override fun onPause() = dispatch("onPause")

    override fun onResume() = dispatch("onResume")

    override fun onAdClosed() = dispatch("onAdClosed")

    override fun onClosableWebViewAdded() = dispatch("onClosableWebViewAdded")

    override fun onClosableWebViewRemoved() = dispatch("onClosableWebViewRemoved")

    /**
     * evaluateJavascript must run on the web view's UI thread, and the null callback discards the
     * script's result; the name sits inside single quotes in the script, and only the fixed names
     * above reach it.
     */
    private fun dispatch(name: String) {
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('$name'));", null)
    }
}
