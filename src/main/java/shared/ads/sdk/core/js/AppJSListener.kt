/*
 * The calls a page can make into the app, one for one with OfferViewerJavascriptInterface's bridge
 * methods; JSON arguments arrive as raw strings for the receiver to parse.
 */
package shared.ads.sdk.core.js

/**
 * The calls that the page's JavaScript makes
 */
interface AppJSListener {
    fun adDidComplete()
    fun abort(context: String)
    fun presentDialog(presentDialogJsonString: String)
    fun setRecoveryPostParameters(params: String)
    fun setClosable(closable: Boolean)
    fun pageReady()
    fun payoutComplete()
    fun closeAd()
    fun endOMSession()
    fun startOMSession(sessionData: String)
    fun startWebtraffic(webTrafficJsonString: String)
    fun setTrampoline(trampoline: String)
}
