package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

/** ParaphraseUseCase's parameters: the text, its options, where the request comes from and the dialect. */
data class ParaphraseRequest3(val input: String, val options: ParaphraseOptions, val source: UsageContext, val dialect: ParaphraseDialect)
