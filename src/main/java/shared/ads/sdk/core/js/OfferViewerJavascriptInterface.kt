/*
 * Bridges the page's JavaScript to an AppJSListener: each method marked @JavascriptInterface is
 * callable from the page and passes its arguments straight to the listener. setListener swaps or
 * clears the receiver at any time, so a page that keeps calling after teardown changes nothing.
 */
package shared.ads.sdk.core.js

import android.webkit.JavascriptInterface

/**
 * Forwards the page's calls to the listener. Once the listener is set to null, calls do nothing.
 */
class OfferViewerJavascriptInterface(private var listener: AppJSListener?) {

    /**
     * The tests expect teardown to clear this, after which a payoutComplete from the page leaves
     * payoutCompleted false.
     */
    fun setListener(listener: AppJSListener?) {
        this.listener = listener
    }

    /**
     * WebView runs bridge methods on a background thread, not the main thread, so a listener must
     * move any view work to the main thread.
     */
    @JavascriptInterface
    fun adDidComplete() {
        listener?.adDidComplete()
    }

    @JavascriptInterface
    fun abort(context: String) {
        listener?.abort(context)
    }

    @JavascriptInterface
    fun presentDialog(presentDialogJsonString: String) {
        listener?.presentDialog(presentDialogJsonString)
    }

    @JavascriptInterface
    fun setRecoveryPostParameters(params: String) {
        listener?.setRecoveryPostParameters(params)
    }

    @JavascriptInterface
    fun setClosable(closable: Boolean) {
        listener?.setClosable(closable)
    }

    @JavascriptInterface
    fun pageReady() {
        listener?.pageReady()
    }

    @JavascriptInterface
    fun payoutComplete() {
        listener?.payoutComplete()
    }

    @JavascriptInterface
    fun closeAd() {
        listener?.closeAd()
    }

    @JavascriptInterface
    fun endOMSession() {
        listener?.endOMSession()
    }

    @JavascriptInterface
    fun startOMSession(sessionData: String) {
        listener?.startOMSession(sessionData)
    }

    @JavascriptInterface
    fun startWebtraffic(webTrafficJsonString: String) {
        listener?.startWebtraffic(webTrafficJsonString)
    }

    @JavascriptInterface
    fun setTrampoline(trampoline: String) {
        listener?.setTrampoline(trampoline)
    }
}
