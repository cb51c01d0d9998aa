package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

interface GrammarRepository {
    /** The raw completion of a grammar check. */
    suspend fun checkGrammar(text: String, usageContext: UsageContext): PageResult

    /** A grammar check parsed into its explanation. */
    suspend fun explainGrammar(text: String, usageContext: UsageContext): PageResult
}
