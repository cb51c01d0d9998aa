package unnamed

import ai.fenribex.grammargpt.data.dto.dictionary.DictionaryDto
import ai.fenribex.grammargpt.data.dto.dictionary.WordTypeDto

/** A looked-up word: its IPA and its word types, each with its meanings and examples. */
data class DictionaryEntry(
    val ipa: String?,
    val wordTypes: List<WordTypeDto>?,
)

object DictionaryMapper {
    fun toEntry(dto: DictionaryDto): DictionaryEntry = DictionaryEntry(dto.ipa, dto.wordTypes)
}

/** A synonym as the completion parser returns it. */
typealias SynonymData = Synonym
