/*
 * Immutable value grouping a paraphrase style with its tone, length and optional extras.
 */
package unnamed

import ai.fenribex.grammargpt.feature.grammar.CrossParaphraseStyle

data class ExecutiveCrossParaphraseParam(
    val style: CrossParaphraseStyle,
    val tone: String,
    val length: String,
    val specifyFor: String?,
    val customTitle: String?,
)
