/*
 * Sends one JSON POST per call to a path under baseUrl, on the IO dispatcher so callers on the
 * main thread do not block.
 */
package shared.ads.sdk.core.network

import com.draratix.android.sdk.utility.DraraTixLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Posts JSON to the ad server at [baseUrl]. A failed post is logged, never thrown.
 */
class AdServerClient(private val baseUrl: String) {

    suspend fun post(path: String, body: JSONObject) = withContext(Dispatchers.IO) {
        try {
            val connection = URL("${baseUrl.trimEnd('/')}/$path").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            if (connection.responseCode !in 200..299) {
                DraraTixLog.e("POST $path failed with ${connection.responseCode}")
            }
            connection.disconnect()
        } catch (e: IOException) {
            DraraTixLog.e("POST $path failed: ${e.message}")
        }
    }
}
