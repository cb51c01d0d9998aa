/*
 * Holds the history screen's state and drives its paged list. loadHistoryPaging builds a Pager
 * whose source reads the selection flags and the endpoint filter, and pushes each PagingData into
 * pagingData for the screen to collect. deleteByIds removes rows off the main thread and then
 * rebuilds the pager, so the list reflects the deletion. The two AtomicBoolean flags are the same
 * objects handed to every paging source, so changing them affects the pages built by later loads.
 */
package ai.fenribex.grammargpt.feature.history

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.history.helper.HistoryActionPagingSource
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import co.solvaza.library.objects.SingleLiveEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.BannerDataBase
import unnamed.DeleteHistoryUseCase
import unnamed.GetHistoryCountUseCase
import unnamed.HistoryRepositoryHolder

class HistoryViewModel(
    private val itemBuilder: HistoryItemBuilder,
    private val getHistoryCountUseCase: GetHistoryCountUseCase,
    private val deleteHistoryUseCase: DeleteHistoryUseCase,
    private val loadHistoryPageUseCase: HistoryRepositoryHolder
) : BaseViewModel() {
    var hasLoaded = false
    val pageSize = 50

    val selectedEndpoint = MutableStateFlow<Endpoint?>(null)
    val pagingData = MutableStateFlow<PagingData<BannerDataBase>>(PagingData.empty())
    val selectedItemIds = SingleLiveEvent<List<Long>>()
    /**
     * Shared by reference with each HistoryActionPagingSource and read on a background thread
     * during load, hence atomic; flipping it changes only items built afterwards, not pages
     * already emitted.
     */
    val isSelectable = AtomicBoolean(false)
    val isSelectAll = AtomicBoolean(false)
    private var historyPagingJob: Job? = null

    /**
     * Each call cancels the previous collector and launches another in viewModelScope. That collector writes every emitted
     * page set into pagingData.
     */
    fun loadHistoryPaging(endpoint: Endpoint?) {
        historyPagingJob?.cancel()
        historyPagingJob = viewModelScope.launch {
            // Initial load size matches page size, so the first load and later appends all request
            // 50 rows; page 2 is requested with loadSize 50, just like page 0.
            Pager(PagingConfig(pageSize = pageSize, initialLoadSize = pageSize)) {
                HistoryActionPagingSource(
                    loadHistoryPageUseCase,
                    itemBuilder,
                    endpoint,
                    isSelectable,
                    isSelectAll
                )
            }.flow.cachedIn(viewModelScope).collect { pagingData.value = it }
        }
    }

    fun getCategoryHistoryItems(categoryId: Int) {
        viewModelScope.launch {
            getHistoryCountUseCase(categoryId)
        }
    }

    fun deleteByIds(ids: List<Long>) {
        // An empty selection launches nothing, so neither a delete nor a reload happens.
        if (ids.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                deleteHistoryUseCase(ids)
                // The list reloads once the rows are gone, under the selected category.
                loadHistoryPaging(selectedEndpoint.value)
            }
        }
    }
}
