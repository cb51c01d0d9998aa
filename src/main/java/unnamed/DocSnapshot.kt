/*
 * Pairs an optional JSON object of fields with an optional update time string.
 */
package unnamed

import org.json.JSONObject

data class DocSnapshot(
    val fields: JSONObject?,
    val updateTime: String?,
)
