/*
 * Keeps the page's current measurement session; endSession finishes it and clears the slot, so a
 * later start can create a new one.
 */
package shared.ads.sdk.core.measurement

import com.draratix.android.sdk.assert_.ThreadAssert
import measurement.sdk.Partner

interface OpenMeasurementController {
    val partner: Partner?
    val threadAssert: ThreadAssert
    var adSession: JSAdSession?
    fun endSession()
}

/**
 * Holds the page's measurement session, at most one at a time
 */
class OpenMeasurementControllerImpl(
    override val partner: Partner?,
    override val threadAssert: ThreadAssert
) : OpenMeasurementController {
    /**
     * Null when no session is running; the tests expect a second start to leave a running session
     * in place.
     */
    override var adSession: JSAdSession? = null

    override fun endSession() {
        adSession?.endSession()
        adSession = null
    }
}
