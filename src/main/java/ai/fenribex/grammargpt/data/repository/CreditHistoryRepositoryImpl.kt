/*
 * Saves credit history entries through the DAO and exposes them for one feature as a flow of
 * domain objects, converting with the mapper in each direction.
 */
package ai.fenribex.grammargpt.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import unnamed.CreditHistory
import unnamed.CreditHistoryDao
import unnamed.CreditHistoryMapper
import unnamed.CreditHistoryRepository

/**
 * [CreditHistoryRepository] that writes through [CreditHistoryDao] and maps rows to
 * the domain [CreditHistory] via [CreditHistoryMapper].
 */
class CreditHistoryRepositoryImpl(
    private val dao: CreditHistoryDao,
) : CreditHistoryRepository {

    override suspend fun save(entry: CreditHistory) {
        dao.insert(CreditHistoryMapper.toEntity(entry))
    }

    override fun observe(feature: String): Flow<List<CreditHistory>> {
        // Every list the DAO flow emits is remapped element by element, so subscribers receive
        // domain objects each time it emits.
        return dao.observe(feature).map { list ->
            list.map { CreditHistoryMapper.toDomain(it) }
        }
    }
}
