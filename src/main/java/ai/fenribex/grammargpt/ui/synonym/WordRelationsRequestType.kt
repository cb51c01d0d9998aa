package ai.fenribex.grammargpt.ui.synonym

/**
 * Which word relation a lookup asks for: synonyms or antonyms.
 */
enum class WordRelationsRequestType {
    SYNONYM, ANTONYM
}
