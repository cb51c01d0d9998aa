/*
 * Gson-mapped page metadata; every field is nullable, so keys the response omits come through as
 * null.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

data class PaginationDto(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("limit")
    val limit: Int?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("has_next")
    val hasNext: Boolean?
)
