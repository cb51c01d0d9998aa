package ai.fenribex.grammargpt.receivers

import ai.fenribex.grammargpt.models.DeepLinkResult

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import unnamed.DeepLinkDecoder

/**
 * BroadcastReceiver that reads a raw deep link payload from the "PARAM_VALUE" extra,
 * parses it off the main thread and delivers the result on the main thread.
 *
 * @param scope A CoroutineScope provided by the caller in which parsing is launched.
 * @param onDeepLinkReceived Callback invoked on the main thread with the parsed result.
 */
internal class DeepLinkReceiver(
    private val scope: CoroutineScope,
    private val onDeepLinkReceived: (DeepLinkResult) -> Unit,
) : BroadcastReceiver() {

    companion object {
        // Regex to extract content between deepLinkValue=' and the next '
        // Pattern matches: deepLinkValue='anything'
        private val deepLinkValuePattern = """deepLinkValue='([^']+)'""".toRegex()
    }

    /**
     * Parses a deep link string from any format and extracts the deep_link_value.
     *
     * This function tries multiple parsing strategies:
     * 1. If the payload looks like a single JSON object - parse as JSON
     * 2. Otherwise, if regex pattern deepLinkValue='([^']+)' matches - extract using regex
     * 3. Otherwise - return NotFound
     *
     * @param raw The raw payload string
     * @return DeepLinkResult containing the parsed result or error information
     */
    private fun parseDeepLink(raw: String): DeepLinkResult {
        // Any exception, including bad JSON or a failure in DeepLinkDecoder, becomes
        // Error("PARSE_ERROR"), so the launched coroutine never fails from parsing.
        return try {
            // Check if string looks like a single JSON object
            if (raw.trim().startsWith("{")) {
                // Try parsing as a single JSON object
                parseJsonDeepLink(raw)
            } else {
                // Try regex extraction for non-JSON formats
                val regexValue = extractDeepLinkValue(raw)
                // The pattern needs at least one character between the quotes, so deepLinkValue=''
                // falls through to NotFound.
                if (regexValue != null) {
                    DeepLinkResult.Found(regexValue)
                } else {
                    DeepLinkResult.NotFound
                }
            }
        } catch (e: Exception) {
            DeepLinkResult.Error("PARSE_ERROR", e.message)
        }
    }

    /**
     * Parses a single JSON object for deep_link_value.
     *
     * @param raw The raw string containing JSON data
     * @return DeepLinkResult containing the parsed result or error information
     */
    @Throws(JSONException::class)
    private fun parseJsonDeepLink(raw: String): DeepLinkResult {
        val json = JSONObject(raw)

        // Check the status field
        val status = json.optString("status")

        // Status matching is exact and case-sensitive. A missing status reads as "" and ends in
        // NotFound.
        return when (status) {
            "FOUND" -> {
                // The value is a JSON string nested inside the outer object, so it is parsed a
                // second time below.
                val deepLinkValue = json.optString("deepLink")
                if (deepLinkValue.isNotEmpty()) {
                    // The deepLink field itself holds a JSON string
                    val decodedJson = JSONObject(deepLinkValue)
                    val encodedValue = decodedJson.optString("deep_link_value")

                    // Decode the value
                    val decryptedValue = DeepLinkDecoder.decode(encodedValue)

                    if (decryptedValue.isNotEmpty()) {
                        DeepLinkResult.Found(decryptedValue)
                    } else {
                        DeepLinkResult.NotFound
                    }
                } else {
                    DeepLinkResult.NotFound
                }
            }
            "ERROR" -> {
                val errorMessage = json.optString("error")
                // The error code here is the literal status "ERROR", which lets callers tell it
                // apart from PARSE_ERROR.
                DeepLinkResult.Error(status, errorMessage)
            }
            else -> {
                DeepLinkResult.NotFound
            }
        }
    }

    /**
     * Extracts the deep link value from the response string using regex.
     * Pattern: deepLinkValue='([^']+)'
     *
     * @param raw The raw string response containing the deep link value
     * @return The extracted value if found, null otherwise
     */
    private fun extractDeepLinkValue(raw: String): String? {
        // Only the first match is used when the payload holds several.
        val matchResult = deepLinkValuePattern.find(raw)
        return matchResult?.groupValues?.getOrNull(1)
    }

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val raw = intent.getStringExtra("PARAM_VALUE")

        // A missing or empty extra produces no callback at all. Parsing outlives onReceive and
        // depends on scope, so cancelling scope drops the result.
        if (!raw.isNullOrEmpty()) {
            // Launch a new coroutine to parse on the IO dispatcher.
            scope.launch(Dispatchers.IO) {
                // 1. Parse the deep link value using the parseDeepLink function
                val result = parseDeepLink(raw)

                // 2. Ensure that the result is consumed on the Main thread for final processing
                withContext(Dispatchers.Main) {
                    // 3. Call the provided callback with the resolved result
                    onDeepLinkReceived(result)
                }
            }
        }
    }
}
