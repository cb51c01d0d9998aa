/*
 * Holds a Gson-mapped record whose JSON keys match its property names; only title and content are
 * declared nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SecurityData(
    @SerializedName("security") val security: List<String>,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("typeProcess") val typeProcess: String,
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
)
