/*
 * Which word relation a lookup asks for: synonyms or antonyms.
 */
package ai.fenribex.grammargpt.feature.synonym

enum class WordRelationsRequestType {
    SYNONYM, ANTONYM
}
