package unnamed

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

/**
 * A dialect paired with the [DialectSource] it came from. Two selections are equal only
 * when both the dialect and its source match.
 */
data class ParaphraseDialectSelection(val dialect: ParaphraseDialect, val source: DialectSource)
