package ai.fenribex.grammargpt.core.database.dao

import kotlinx.coroutines.flow.Flow
import unnamed.HistoryAction

/** Reads and writes the saved results of the AI tools (table histories); see HistoryDao_Impl. */
abstract class HistoryDao {
    abstract fun insert(item: HistoryAction): Long
    abstract fun deleteByIds(ids: List<Long>)
    abstract fun getById(id: Long): HistoryAction
    abstract fun getPage(limit: Int, offset: Int, filter: String?): List<HistoryAction>
    abstract fun observeCount(): Flow<Int>
}
