/*
 * Logs debug and error lines under one tag; a null error message logs as the text null.
 */
package com.draratix.android.sdk.utility

import android.util.Log

object DraraTixLog {
    private const val TAG = "DraraTix"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String?) {
        Log.e(TAG, message.toString())
    }
}
