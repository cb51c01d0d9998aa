/*
 * A ParaphraseEvent that carries only a ParaphraseDialect.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

data class RetryUpdate(
    val dialect: ParaphraseDialect
) : ParaphraseEvent()
