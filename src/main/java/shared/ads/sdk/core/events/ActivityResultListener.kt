/*
 * Callbacks to the app about the ad's outcome; the tests expect the payout report before the
 * single dismissal.
 */
package shared.ads.sdk.core.events

/**
 * Set by the app that shows the ad
 */
interface ActivityResultListener {
    fun onPayoutComplete()
    fun onAdDismissed(adCompleted: Boolean)
}
