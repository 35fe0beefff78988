/*
 * Turns JavaScript on, which the bridge and the custom events need, and applies the ad's gesture
 * rule for media playback.
 */
package shared.ads.sdk.core.presentation

import android.content.Context
import android.webkit.WebView
import shared.ads.sdk.core.data.model.WebViewConfig

/**
 * The web view that shows the ad's pages, with JavaScript on and the ad's config applied
 */
class AdWebView(context: Context, webViewConfig: WebViewConfig) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = webViewConfig.mediaPlaybackRequiresUserGesture
    }
}
