/*
 * Holds the data for a paraphrase: input text, tone and length, plus an optional specify value and
 * an optional style.
 */
package unnamed

import ai.fenribex.grammargpt.feature.grammar.CrossParaphraseStyle

data class Paraphrase(
    val input: String,
    val tone: String,
    val length: String,
    val specify: String?,
    val style: CrossParaphraseStyle?
) :  BaseCheckItem()
