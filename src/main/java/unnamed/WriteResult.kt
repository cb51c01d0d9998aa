/*
 * A WriteOutcome holding the written JSON fields, an untyped result and the new balance.
 */
package unnamed

import org.json.JSONObject

internal data class WriteResult(
    val fields: JSONObject,
    val result: Any?,
    val newBalance: Long,
) : WriteOutcome() {
    override fun toString(): String = "Write(fields=$fields, result=$result, newBalance=$newBalance)"
}
