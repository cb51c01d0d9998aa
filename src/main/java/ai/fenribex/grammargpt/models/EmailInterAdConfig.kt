/*
 * Gson fills these two nullable flags from the named JSON keys; a missing key leaves null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class EmailInterAdConfig(
    @SerializedName("enableEmailComposer")
    val enableEmailComposer: Boolean?,
    @SerializedName("enableEmailReply")
    val enableEmailReply: Boolean?,
)
