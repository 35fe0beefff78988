/*
 * Ad progress states; a constant's name is posted as the progress event's state.
 */
package com.draratix.android.sdk.analytics

/**
 * The progress of an ad, as reported to the ad server
 */
enum class AdProgressState {
    BACKGROUNDED,
    INPROGRESS,
    COMPLETED,
    PAYOUT_COMPLETE
}
