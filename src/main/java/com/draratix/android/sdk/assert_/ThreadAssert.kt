/*
 * Compares the current thread's looper with the main looper; a thread with no looper gets null and
 * fails.
 */
package com.draratix.android.sdk.assert_

import android.os.Looper

class ThreadAssert {

    /**
     * @throws IllegalStateException when not called on the main thread
     */
    fun runningOnMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not running on the main thread" }
    }
}
