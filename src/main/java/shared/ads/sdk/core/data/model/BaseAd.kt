/*
 * Holds the parsed ad, built by fromJson from the JSON the activity receives, with the
 * cancellation dialog text and web view settings that come with it.
 */
package shared.ads.sdk.core.data.model

import org.json.JSONObject

/**
 * The ad being shown, parsed from the ad JSON
 */
class BaseAd(
    val url: String,
    private val closable: Boolean,
    private val pageReadyTimeout: Long,
    private val cancellationDialog: CancellationDialog?,
    private val webViewConfig: WebViewConfig
) {
    fun isClosable() = closable

    /**
     * In seconds
     */
    fun pageReadyTimeout() = pageReadyTimeout

    fun cancellationDialog() = cancellationDialog

    fun webViewConfig() = webViewConfig

    companion object {
        /**
         * Only url is required; a missing url or malformed JSON throws JSONException. Defaults:
         * closable false, a 30-second page-ready timeout, no cancellation dialog, and media
         * playback needing a user gesture when web_view_config or its key is absent.
         */
        fun fromJson(json: String): BaseAd {
            val ad = JSONObject(json)
            return BaseAd(
                ad.getString("url"),
                ad.optBoolean("closable"),
                ad.optLong("page_ready_timeout", 30),
                ad.optJSONObject("cancellation_dialog")?.let {
                    // Once cancellation_dialog is present, all three of its keys are required.
                    CancellationDialog(it.getString("message"), it.getString("exit_text"), it.getString("continue_text"))
                },
                WebViewConfig(
                    ad.optJSONObject("web_view_config")?.optBoolean("media_playback_requires_user_gesture", true) ?: true
                )
            )
        }
    }
}

/**
 * Asks the user whether to leave an ad that has not completed
 */
class CancellationDialog(val message: String, val exitText: String, val continueText: String)

class WebViewConfig(val mediaPlaybackRequiresUserGesture: Boolean)
