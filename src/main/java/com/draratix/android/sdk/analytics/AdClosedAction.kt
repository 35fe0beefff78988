/*
 * Ways an ad closes; a constant's name is posted as the closed event's action.
 */
package com.draratix.android.sdk.analytics

/**
 * How an ad was closed, as reported to the ad server
 */
enum class AdClosedAction {
    BACK_PRESSED,
    CLOSE_AD,
    CANCELLATION_DIALOG_OK,
    PRESENT_DIALOG_OK,
    ABORT
}
