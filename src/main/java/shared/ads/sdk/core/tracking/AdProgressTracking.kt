/*
 * Reports ad progress, closure and the viewing ID to the ad server, each as one JSON post to its
 * own path: progress, closed or viewing_id. Enums are sent by name, so renaming a constant changes
 * what the server receives. Each call suspends until its post ends, and a failed post is logged by
 * AdServerClient, not thrown.
 */
package shared.ads.sdk.core.tracking

import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import org.json.JSONObject
import shared.ads.sdk.core.network.AdServerClient

interface AdProgressTracking {
    suspend fun sendProgressEvent(state: AdProgressState)
    suspend fun sendClosedEvent(action: AdClosedAction)
    suspend fun sendViewingId(viewingId: String)
}

/**
 * Reports the progress of the ad to the ad server
 */
class AdProgressTrackingImpl(private val adServerClient: AdServerClient) : AdProgressTracking {

    override suspend fun sendProgressEvent(state: AdProgressState) {
        adServerClient.post("progress", JSONObject().put("state", state.name))
    }

    override suspend fun sendClosedEvent(action: AdClosedAction) {
        adServerClient.post("closed", JSONObject().put("action", action.name))
    }

    override suspend fun sendViewingId(viewingId: String) {
        adServerClient.post("viewing_id", JSONObject().put("viewing_id", viewingId))
    }
}
