/*
 * Turns a broadcast carrying a deep-link response string into a DeepLinkResult and hands it to a
 * callback. onReceive reads the string extra and parses it with the companion's parser on an IO
 * coroutine in the caller's scope. It then switches to the main dispatcher to invoke
 * onDeepLinkReceived. The parser maps the response's status field to a found, not-found or error
 * result.
 */
package ai.fenribex.grammargpt.core.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrilia.appsflyer.AFConstant
import kotlin.text.Regex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.DeepLinkError
import unnamed.DeepLinkFound
import unnamed.DeepLinkNotFound
import unnamed.DeepLinkResult

class DeepLinkReceiver(
    private val scope: CoroutineScope,
    private val onDeepLinkReceived: (DeepLinkResult) -> Unit
) : BroadcastReceiver() {
    companion object {
        private val deepLinkRegex = Regex("deepLinkValue='([^']+)'")

        fun parseDeepLinkResponse(response: String): DeepLinkResult {
            // Throws JSONException on malformed text, both here and for the nested deepLink
            // string; onReceive turns that into an error result.
            val jsonObject = JSONObject(response)
            val status = jsonObject.optString("status")
            return when (status) {
                "FOUND" -> {
                    val deepLink = jsonObject.optString("deepLink")
                    val deepLinkValue = if (deepLink.isNotEmpty()) {
                        val deepLinkJsonObject = JSONObject(deepLink)
                        // A value is produced only when is_deferred is missing or true. An
                        // explicit false returns DeepLinkNotFound from the whole function at once.
                        if (deepLinkJsonObject.has("is_deferred").not() || deepLinkJsonObject.optBoolean("is_deferred")) {
                            var deepLinkValue = deepLinkJsonObject.optString("deep_link_value")
                            if (deepLinkValue.isEmpty()) {
                                deepLinkValue = deepLinkJsonObject.optString("path")
                            }
                            // Strips a leading slash, a trailing slash, a trailing .* and
                            // surrounding whitespace: "/promo/" becomes "promo".
                            deepLinkValue.removePrefix("/").removeSuffix("/").removeSuffix(".*").trim()
                        } else {
                            return DeepLinkNotFound
                        }
                    } else {
                        ""
                    }

                    // An empty deepLink field, or a value left empty after stripping, both end as
                    // not found.
                    if (deepLinkValue.isNotEmpty()) {
                        DeepLinkFound(deepLinkValue)
                    } else {
                        DeepLinkNotFound
                    }
                }
                "ERROR" -> {
                    // optString gives an empty string when error is absent.
                    val error = jsonObject.optString("error")
                    DeepLinkError(status, error)
                }
                else -> {
                    DeepLinkNotFound
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val response = intent.getStringExtra(AFConstant.PARAM_VALUE)
        // Null or empty extras are ignored, and the callback is not called.
        if (!response.isNullOrEmpty()) {
            scope.launch(Dispatchers.IO) {
                val result: DeepLinkResult = try {
                    parseDeepLinkResponse(response)
                } catch (e: JSONException) {
                    DeepLinkError("ERROR", e.message.orEmpty())
                }
                // The callback runs on the main dispatcher.
                withContext(Dispatchers.Main) {
                    onDeepLinkReceived(result)
                }
            }
        }
    }
}
