/*
 * Saves a feature's credit history entries and streams them per feature.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface CreditHistoryRepository {
    suspend fun save(entry: CreditHistory)
    fun observe(feature: String): Flow<List<CreditHistory>>
}
