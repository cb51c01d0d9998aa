/*
 * Shows saved history as a paged list under a row of category tabs, with an edit mode for checking
 * and deleting entries and a slot for a native ad. setupView wires the listeners, logs a page
 * access, starts the first load and calls setupDataObserver, which registers three collectors. The
 * view model holds the selected endpoint, the selection flags and the paging flow. A tab tap
 * writes selectedEndpoint, and its collector rebuilds the tab row. Paging data feeds
 * historyAdapter, and the load-state collector swaps in a placeholder row when the list ends
 * empty.
 */
package ai.fenribex.grammargpt.feature.history

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewType
import ai.fenribex.grammargpt.databinding.FragmentHistoryV2Binding
import ai.fenribex.grammargpt.feature.history.adapter.CategoryHistoryContainerAdapter
import ai.fenribex.grammargpt.feature.history.adapter.HistoryAdapter
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.CategoryItem
import unnamed.EmptyHistoryItem
import unnamed.GeneralUtils
import unnamed.HistoryActionHandler
import unnamed.HistoryCategoryGroup
import unnamed.MainHeaderViewListener

class HistoryFragment : BaseFragment<FragmentHistoryV2Binding>(FragmentHistoryV2Binding::class.java) {
    val viewModel: HistoryViewModel by viewModel()
    private val itemBuilder: HistoryItemBuilder by inject()
    /**
     * Assigned in setupView, so any read before setupView runs throws.
     */
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * Both adapters are fragment fields created on first use, so the same instances are reused
     * when the view is recreated.
     */
    private val categoryAdapter: CategoryHistoryContainerAdapter by lazy { CategoryHistoryContainerAdapter() }
    val historyAdapter: HistoryAdapter by lazy { HistoryAdapter() }
    /**
     * Destroyed and cleared in onDestroyView.
     */
    var nativeAd: NativeAd? = null

    /** The category tabs: "all" first, then one per tool that saves history. */
    private val categoryEndpoints = listOf(
        null, Endpoint.GRAMMAR, Endpoint.PARAPHRASE, Endpoint.EMAIL, Endpoint.EMAIL_REPLY, Endpoint.EXPAND,
        Endpoint.SHORTEN, Endpoint.SYNONYM, Endpoint.ANTONYM, Endpoint.DICTIONARY
    )

    override fun setupView(savedInstanceState: Bundle?) {
        // Back handler: while selecting, back leaves edit mode instead of the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Passes false, the same call the header's select button makes when it toggles edit
            // mode off.
            if (viewModel.isSelectable.get()) {
                HistoryActionHandler(this@HistoryFragment, 3).invoke(false)
            } else {
                // Hands the callback object itself to the handler.
                HistoryActionHandler(this@HistoryFragment, 0).invoke(this)
            }
        }

        // Page access tracking
        val params = LinkedHashMap<String, Any?>()
        // A LinkedHashMap keeps keys in insertion order, and is_premium is sent as the string
        // "true" or "false".
        params["page_name"] = PageScreen.HISTORY.value
        params["is_premium"] = isPremium().toString()
        Analytics.trackEvent(AnalyticsEvent("page_access", params))

        // The category adapter comes first, so the tab row is the top item of the same scrolling
        // list as the history rows.
        concatAdapter = ConcatAdapter(categoryAdapter, historyAdapter)

        // If the binding is null, no listeners, adapter or header are set up.
        binding?.let { b ->
            categoryAdapter.onItemClickListener = { category ->
                viewModel.selectedEndpoint.value = category.endpoint
                CategorySelectHandler(this).invoke(category)
            }
            historyAdapter.onItemClickListener = { item -> HistoryActionHandler(this, 1).invoke(item) }
            // Check changes go straight to the adapter, which reports the combined state back
            // through isAllSelectedListener.
            historyAdapter.onCheckChangeListener = { id, isChecked ->
                historyAdapter.changeSelectedStateItem(id, isChecked)
            }
            historyAdapter.isAllSelectedListener = { isAllSelected ->
                viewModel.isSelectAll.set(isAllSelected)
                updateSelectAllText(isAllSelected)
            }
            b.rcvHistory.adapter = concatAdapter
            b.rcvHistory.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            b.rcvHistory.itemAnimator = null

            b.layoutEditHistoryBottomBar.tvSelectAll.setOnClickListener {
                // The old value is read before the flip, so !current is the new state.
                val current = viewModel.isSelectAll.get()
                // For example, if select-all was false it becomes true, the label switches to
                // deselect all, and every row is checked.
                viewModel.isSelectAll.set(!current)
                updateSelectAllText(!current)
                historyAdapter.changeSelectedStateItems(!current)
            }
            // On confirm, the deletion runs first. Edit mode is then left, the header type is
            // reset and a toast is shown.
            b.layoutEditHistoryBottomBar.icDelete.setOnClickListener { view ->
                GeneralUtils.showDialog(
                    context = requireContext(),
                    title = R.string.chat_dialog_delete_label,
                    message = R.string.chat_dialog_delete,
                    positiveLabel = R.string.chat_dialog_delete_btn,
                    negativeLabel = android.R.string.cancel,
                    theme = R.style.BottomSheetDialogTheme,
                    positiveClickListener = {
                        HistoryDeleteClickListener(this).onClick(view)
                        HistoryActionHandler(this, 3).invoke(false)
                        b.headerView.setHeaderType(MainHeaderViewType.HISTORY)
                        Toast.makeText(context, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show()
                    }
                )
            }

            // Header
            b.headerView.setHeaderType(MainHeaderViewType.HISTORY)
            b.headerView.setMainHeaderViewListener(object : MainHeaderViewListener {
                override fun onBackClick() {
                    // Sends the header's back tap through the dispatcher, so the callback
                    // registered above handles it, including in edit mode.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                override fun onSelectClick() {
                    // Toggles edit mode by passing the opposite of the current isSelectable flag.
                    HistoryActionHandler(this@HistoryFragment, 3).invoke(!viewModel.isSelectable.get())
                }
            })
        }

        // The first page loads only when the view model has not loaded it yet (an opened entry
        // keeps the list on return).
        if (!viewModel.hasLoaded) {
            viewModel.loadHistoryPaging(viewModel.selectedEndpoint.value)
        }
        // Cleared right after the check, so the skip covers only this one setupView, and the next
        // recreation reloads unless the flag is set again.
        viewModel.hasLoaded = false
        // A null ad is ignored.
        loadNativeAd(NativeAdScreen.HISTORY, "HISTORY") { ad ->
            ad?.let { HistoryActionHandler(this, 2).invoke(it) }
        }
        setupDataObserver()
    }

    private fun setupDataObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission rebuilds all ten tabs. The index is the position, null gets the
                // all label, and only the tab whose endpoint equals the selection is flagged. For
                // example, GRAMMAR flags index 1, and null flags index 0.
                viewModel.selectedEndpoint.collect { selected ->
                    categoryAdapter.submitItem(HistoryCategoryGroup(categoryEndpoints.mapIndexed { index, endpoint ->
                        CategoryItem(
                            index,
                            endpoint?.let { itemBuilder.getEndpointLabel(it) } ?: getString(R.string.all),
                            endpoint,
                            endpoint == selected
                        )
                    }))
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // submitData suspends while its generation lives, so a new one cancels it.
                viewModel.pagingData.collectLatest { historyAdapter.submitData(it) }
            }
        }

        // This collector is not wrapped in repeatOnLifecycle, so it keeps running while the view
        // is stopped, until the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launch {
            // The placeholder is shown only when the list has no rows and appending has stopped
            // at the end of paging.
            historyAdapter.loadStateFlow.collectLatest { loadState ->
                if (historyAdapter.itemCount >= 1 ||
                    loadState.append !is LoadState.NotLoading ||
                    !loadState.append.endOfPaginationReached
                ) {
                    // Once the placeholder has been submitted, itemCount is 1 and control lands
                    // here, so this return keeps the header's right button hidden and scrolling
                    // off.
                    if (historyAdapter.isContainEmptyHistoryItem()) return@collectLatest
                    binding?.headerView?.binding?.tvRight?.visibility = View.VISIBLE
                    binding?.rcvHistory?.isScrollable = true
                } else {
                    // Submitting the placeholder makes itemCount 1, so later emissions take the
                    // first branch and stop at the placeholder check.
                    historyAdapter.submitData(PagingData.from(listOf(EmptyHistoryItem())))
                    binding?.headerView?.binding?.tvRight?.visibility = View.GONE
                    binding?.rcvHistory?.isScrollable = false
                }
            }
        }
    }

    override fun onDestroyView() {
        // The ad is released and the adapter's reference is dropped, because the adapter outlives
        // the view.
        nativeAd?.destroy()
        nativeAd = null
        historyAdapter.setNativeAd(null)
        // The view model outlives the view, so a recreated view starts out of edit mode.
        resetEditMode(true)
        super.onDestroyView()
    }

    fun setEditBottomBarVisible(isVisible: Boolean) {
        binding?.layoutEditHistoryBottomBar?.root?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * When showRight is false, the header's right view keeps whatever visibility it had, and the
     * select button is still reset.
     */
    fun resetEditMode(showRight: Boolean) = with(viewModel) {
        isSelectable.set(false)
        isSelectAll.set(false)
        setEditBottomBarVisible(false)
        binding?.headerView?.let { header ->
            if (showRight) {
                header.binding.tvRight.visibility = View.VISIBLE
            }
            header.updateSelectButton(false)
        }
    }

    /** Shows or leaves edit mode: the rows' check boxes, the bottom bar and the header's button. */
    fun updateEditMode(isEditMode: Boolean) {
        historyAdapter.changeSelectableStateItems(isEditMode)
        // Leaving edit mode clears every check, while entering it leaves existing checks alone. In
        // both cases select-all is reset to false.
        if (!isEditMode) historyAdapter.changeSelectedStateItems(false)
        viewModel.isSelectAll.set(false)
        updateSelectAllText(false)
        setEditBottomBarVisible(isEditMode)
        binding?.headerView?.updateSelectButton(isEditMode)
    }

    /**
     * The label names the action the next tap performs, so it reads deselect all while everything
     * is selected.
     */
    fun updateSelectAllText(isAllSelected: Boolean) {
        binding?.layoutEditHistoryBottomBar?.tvSelectAll?.text =
            getString(if (isAllSelected) R.string.deselect_all else R.string.select_all)
    }
}
