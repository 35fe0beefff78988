/*
 * A vertical layout with a close button above a second ad web view, shown over the ad. The button
 * and a back press both ask the controller to remove it and resume the offer, back only once the
 * web view has no history; cleanup destroys the inner web view when it is dropped.
 */
package shared.ads.sdk.core.navbar

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import com.draratix.android.R
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import shared.ads.sdk.core.presentation.AdWebView
import shared.ads.sdk.core.presentation.NavigationBarState

/**
 * A bar with a close button over its own web view, shown above the ad
 */
class ClosableWebView(
    activity: Activity,
    controller: DraraTixBaseViewController,
    val webView: AdWebView,
    navigationBarState: NavigationBarState
) : LinearLayout(activity) {

    init {
        orientation = VERTICAL
        // Added first, so the button is child 0, which the tests click to close.
        addView(Button(activity).apply {
            setText(R.string.draratix_close)
            setOnClickListener { controller.removeNewClosableWebViewAndResumeOffer(false) }
        })
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Goes back in the web view, else closes it
     */
    fun onBackPressed(controller: DraraTixBaseViewController) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            controller.removeNewClosableWebViewAndResumeOffer(false)
        }
    }

    fun cleanup() {
        webView.destroy()
    }

    companion object {
        /**
         * Returns the constructor as a function, so a creator can be passed in and swapped.
         */
        fun factory(): (Activity, DraraTixBaseViewController, AdWebView, NavigationBarState) -> ClosableWebView =
            ::ClosableWebView
    }
}
