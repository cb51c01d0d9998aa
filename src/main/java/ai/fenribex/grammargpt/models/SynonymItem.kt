/*
 * This is a synonym entry read by Gson, and mapWithIndex fills two display strings on this same
 * instance.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

import unnamed.DictionaryItem

data class SynonymItem(
    @SerializedName("word")
    val word: String?,
    @SerializedName("example")
    val example: String?,
) : DictionaryItem() {
    var wordWithIndex: String? = null
    var exampleWithPrefix: String? = null

    /**
     * Index 2 gives "2. word". A null word or example is written as the text null.
     */
    fun mapWithIndex(index: Int): SynonymItem {
        wordWithIndex = "$index. $word"
        exampleWithPrefix = "E.g: $example"
        return this
    }
}
