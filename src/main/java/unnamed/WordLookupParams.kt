/*
 * Holds a word, its UsageContext source, and a saveToHistory flag that defaults to true.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

data class WordLookupParams(val word: String, val source: UsageContext, val saveToHistory: Boolean = true)
