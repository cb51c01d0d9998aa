/*
 * Two version constants; PARAPHRASE_V2 is declared first, so its ordinal is zero.
 */
package ai.fenribex.grammargpt.ui.rephrase

enum class ParaphraseVersion {
    PARAPHRASE_V2, PARAPHRASE_V1;
}
