package ai.fenribex.grammargpt.ui.history

import ai.fenribex.grammargpt.models.Endpoint
import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DictionaryItem
import unnamed.HistoryUseCase
import unnamed.ItemBuilder

/**
 * The selection flags are read at each load, so a change shows only in pages loaded after it.
 */
class HistoryActionPagingSource(
    private val historyUseCase: HistoryUseCase,
    private val itemBuilder: ItemBuilder,
    private val featureType: Endpoint? = null,
    private val isSelectable: AtomicBoolean = AtomicBoolean(false),
    private val isSelectAll: AtomicBoolean = AtomicBoolean(false)
) :
    PagingSource<Int, DictionaryItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DictionaryItem> {
        return try {
            // A null key means the first load from offset 0; keys are row offsets, and a prepend
            // key marks where the rows it loads end.
            val position = params.key ?: 0
            val offset = if (params is LoadParams.Prepend) (position - params.loadSize).coerceAtLeast(0) else position

            // Load the page on the IO dispatcher
            withContext(Dispatchers.IO) {
                // Fetch the history entries for this page
                val items = historyUseCase.fetchHistory(
                    offset = offset,
                    limit = if (params is LoadParams.Prepend) position - offset else params.loadSize,
                    key = featureType?.key,
                )

                // Map to UI models
                val uiItems = itemBuilder.buildItems(
                    items = items, isSelectable = isSelectable.get(), isSelectAll = isSelectAll.get()
                )


                // Determine the prevKey and nextKey based on the data returned
                val prevKey = if (offset == 0) null else offset
                // An empty page ends paging; any non-empty page asks for one more.
                val nextKey = if (items.isNotEmpty()) offset + items.size else null

                LoadResult.Page(
                    data = uiItems, prevKey = prevKey, nextKey = nextKey
                )
            }
        } catch (exception: Exception) {
            // Returned as an error result rather than thrown, so paging can show it and retry.
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, DictionaryItem>): Int? {
        // Use the nearest valid key to refresh the data consistently.
        return state.anchorPosition?.let { anchorPos ->
            val page = state.closestPageToPosition(anchorPos)
            // Recovers the anchor page's start offset: its prevKey, or its nextKey less its size
            // for the first page.
            page?.let { it.prevKey ?: it.nextKey?.minus(it.data.size) }
        }
    }
}
