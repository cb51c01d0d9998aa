/*
 * Bundles the text to paraphrase with its options, usage context, history flag and optional
 * dialect.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

/**
 * Omitted arguments keep history saving on and leave the dialect null.
 */
data class ParaphraseInputParams(
    val input: String,
    val options: ParaphraseOptions,
    val source: UsageContext,
    val saveToHistory: Boolean = true,
    val dialect: ParaphraseDialect? = null
)
