/*
 * Holds the user's text plus a paraphrase mode and tone, each of which may be null.
 */
package ai.fenribex.grammargpt.models

data class ParaphrasePromptParam(
    val userInput: String?,
    val mode: String?,
    val tone: String?,
)
