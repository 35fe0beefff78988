/*
 * Parses the page's trampoline JSON, keeping only its viewing_id, which is required.
 */
package shared.ads.sdk.core.data.model

import org.json.JSONObject

class Trampoline(val viewingId: String) {
    companion object {
        fun fromJson(json: String) = Trampoline(JSONObject(json).getString("viewing_id"))
    }
}
