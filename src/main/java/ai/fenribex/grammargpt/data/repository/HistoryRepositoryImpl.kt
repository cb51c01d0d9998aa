/*
 * Forwards history inserts, lookups, paging and deletes to the DAO, running each call on the IO
 * dispatcher.
 */
package ai.fenribex.grammargpt.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.HistoryDao
import unnamed.HistoryRecord

class HistoryRepositoryImpl(
    private val dao: HistoryDao,
) {

    suspend fun insert(record: HistoryRecord) =
        withContext(Dispatchers.IO) {
            dao.insert(record)
        }

    suspend fun getById(id: Long) = withContext(Dispatchers.IO) {
        dao.getById(id)
    }

    suspend fun getPagedList(
        page: Int,
        pageSize: Int,
        query: String?
    ) = withContext(Dispatchers.IO) {
        // The page number is turned into a row offset counted from zero: page 2 with pageSize 20
        // reads from offset 40. The query is passed on as given, possibly null.
        dao.getPage(pageSize, page * pageSize, query)
    }

    /**
     * Returns Unit, unlike the other methods, which return what the DAO returns.
     */
    suspend fun deleteByIds(ids: ArrayList<Long>) {
        withContext(Dispatchers.IO) {
            dao.deleteByIds(ids)
        }
    }
}
