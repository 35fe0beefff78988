/*
 * Parses the page's dialog request into the title, message and button text that
 * DialogPresenterImpl shows.
 */
package shared.ads.sdk.core.data.model

import org.json.JSONObject

/**
 * A native dialog that the page asks for
 */
class PresentDialog(val title: String, val message: String, val buttonText: String) {
    companion object {
        /**
         * @throws org.json.JSONException on malformed JSON
         */
        fun fromJson(json: String): PresentDialog {
            val dialog = JSONObject(json)
            // All three keys are required; any missing one throws JSONException.
            return PresentDialog(dialog.getString("title"), dialog.getString("message"), dialog.getString("button_text"))
        }
    }
}
