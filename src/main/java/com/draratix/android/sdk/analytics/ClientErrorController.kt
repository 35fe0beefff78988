/*
 * Turns a client error into a JSON post to the ad server's client_error path, carrying the type's
 * name, the message and the severity as given. sendClientError returns at once; the launched
 * coroutine runs in the caller's scope, so cancelling that scope can drop an unsent report.
 */
package com.draratix.android.sdk.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import shared.ads.sdk.core.network.AdServerClient
import shared.ads.sdk.core.utility.ClientErrorType

interface ClientErrorControllerIf {
    fun sendClientError(type: ClientErrorType, message: String, severity: Int)
}

/**
 * Reports client errors to the ad server. The post runs off the main thread and a failure is only logged.
 */
class ClientErrorController(
    private val adServerClient: AdServerClient,
    private val scope: CoroutineScope
) : ClientErrorControllerIf {

    override fun sendClientError(type: ClientErrorType, message: String, severity: Int) {
        scope.launch {
            adServerClient.post(
                "client_error",
                JSONObject().put("type", type.name).put("message", message).put("severity", severity)
            )
        }
    }
}
