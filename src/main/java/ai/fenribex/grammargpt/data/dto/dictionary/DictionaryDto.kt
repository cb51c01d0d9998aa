/*
 * Gson-mapped dictionary entry holding an ipa string and a list of WordTypeDto entries, both
 * optional.
 */
package ai.fenribex.grammargpt.data.dto.dictionary

import com.google.gson.annotations.SerializedName

data class DictionaryDto(
    @SerializedName("ipa")
    val ipa: String? = null,

    @SerializedName("word_types")
    val wordTypes: List<WordTypeDto>? = null
)
