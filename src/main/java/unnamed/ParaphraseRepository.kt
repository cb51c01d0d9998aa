/*
 * Declares two suspend rewriting calls, both answering with a PageResult.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

interface ParaphraseRepository {
    suspend fun rephrase(input: String, tone: String?, type: String, format: String, usageContext: UsageContext): PageResult
    /**
     * Takes the options object and a required dialect, not separate strings.
     */
    suspend fun paraphrase(text: String, options: ParaphraseOptions, usageContext: UsageContext, dialect: ParaphraseDialect): PageResult
}
