/*
 * Loads history records from the repository one numbered page at a time and turns them into list
 * items for Paging. Keys are page indexes. load fetches the rows for the key on the IO dispatcher,
 * builds items with the current selection flags and derives the neighbouring keys, while any
 * exception becomes LoadResult.Error.
 */
package ai.fenribex.grammargpt.feature.history.helper

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BannerDataBase
import unnamed.HistoryRepositoryHolder

class HistoryActionPagingSource(
    private val loadPageUseCase: HistoryRepositoryHolder, private val itemBuilder: HistoryItemBuilder,
    private val endpoint: Endpoint?,
    private val isSelectable: AtomicBoolean,
    private val isSelectAll: AtomicBoolean
) : PagingSource<Int, BannerDataBase>() {
    /**
     * Refresh always restarts at page 0, whatever the scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, BannerDataBase>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BannerDataBase> {
        return try {
            // A null key means the first load, which starts at page 0.
            val page = params.key ?: 0
            withContext(Dispatchers.IO) {
                val rows = loadPageUseCase.historyRepository.getPagedList(page, params.loadSize, endpoint?.key)
                // Page 0 has no previous key, and a short page ends paging: with loadSize 50, 37
                // rows give no next key, while exactly 50 rows ask for page + 1.
                LoadResult.Page(
                    itemBuilder.buildHistoryItems(rows, isSelectable.get(), isSelectAll.get()),
                    if (page == 0) null else page - 1,
                    if (rows.size < params.loadSize) null else page + 1
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
