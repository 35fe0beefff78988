package shared.ads.sdk.core.measurement

import com.draratix.android.sdk.assert_.ThreadAssert
import measurement.sdk.Partner

interface OpenMeasurementController

/**
 * Holds the page's measurement session, at most one at a time
 */
class OpenMeasurementControllerImpl(val partner: Partner?, val threadAssert: ThreadAssert) : OpenMeasurementController {
    var adSession: JSAdSession? = null

    fun endSession() {
        adSession?.endSession()
        adSession = null
    }
}
