package ai.fenribex.grammargpt.feature.history

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewType
import ai.fenribex.grammargpt.databinding.FragmentHistoryV2Binding
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.BaseFragment
import unnamed.CombinedAdapter
import unnamed.EmptyHistoryItem
import unnamed.GeneralUtils
import unnamed.HistoryAdapter
import unnamed.HistoryListAdapter
import unnamed.PremiumManager

class HistoryFragment : BaseFragment<FragmentHistoryV2Binding>(FragmentHistoryV2Binding::class.java) {
    private val viewModel: HistoryViewModel by viewModels()
    private lateinit var concatAdapter: CombinedAdapter
    private val categoryAdapter: HistoryListAdapter by lazy { HistoryListAdapter() }
    private val historyAdapter: HistoryAdapter by lazy { HistoryAdapter() }
    private var nativeAd: NativeAd? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Back handler
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // While selecting, back leaves edit mode instead of the screen. The callback is tied
            // to viewLifecycleOwner, so it is removed with the view.
            if (viewModel.isSelectable.get()) {
                resetEditMode(showRight = true)
            } else {
                findNavController().navigateUp()
            }
        }

        // Page access tracking
        val pageScreen = PageScreen.HISTORY
        // LinkedHashMap keeps the parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        params["page_name"] = pageScreen.value
        params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
        Analytics.track(AnalyticsEvent("page_access", params))

        // Compose categories + history rows
        concatAdapter = CombinedAdapter(categoryAdapter, historyAdapter)

        binding?.let { b ->
            // RecyclerView
            b.rcvHistory.apply {
                // Category selection
                categoryAdapter.onCategoryTabSelected = { tab ->
                    val categoryId = if (viewModel.selectedEndpoint.value.id == tab.id) {
                        null
                    } else {
                        viewModel.getCategoryHistoryItems(
                            tab.id
                        )
                        tab.id
                    }
                    viewModel.selectEndPoint(tab)
                    viewModel.loadHistoryPaging(categoryId)
                }

                // Item actions
                historyAdapter.apply {
                    listener = { action ->
                        when (action) {
                            is HistoryAdapter.Action.InputOutput -> {
                                viewModel.saveHistoryLoadingItem(action.ud)
                                findNavController().navigate(
                                    HistoryFragmentDirections.actionHistoryFragmentToInputOutputFragment(
                                        type = action.ud,
                                        isHistory = true
                                    )
                                )
                            }

                            is HistoryAdapter.Action.Tts -> {
                                viewModel.speakUd(action.ud, requireContext())
                            }

                            is HistoryAdapter.Action.OnBookmarkClicked -> {
                                viewModel.saveHistoryLoadingItem(action.ud)
                                GeneralUtils.showDefaultBookmarkPopup(
                                    requireContext(), action.ud, lifecycleScope
                                )
                            }
                        }
                    }

                    selectionState = { isSelectable ->
                        if (isSelectable) {
                            b.layoutEditHistoryBottomBar.tvSelectAll.text =
                                getString(R.string.select_all)
                            viewModel.isSelectAll.set(false)
                            setEditBottomBarVisible(isVisible = true)
                            b.headerView.updateSelectButton(false)

                            b.headerView.binding?.tvRight?.visibility = View.VISIBLE
                        } else {
                            b.layoutEditHistoryBottomBar.tvSelectAll.text =
                                getString(R.string.select_all)
                            viewModel.isSelectAll.set(false)
                            setEditBottomBarVisible(isVisible = false)
                        }
                        viewModel.isSelectable.set(false)
                    }

                    // A long press resets the filter to "all" before entering edit mode and
                    // notifies the adapter of the new mode. Returning true consumes the click.
                    onItemLongClickListener = { position ->
                        categoryAdapter.selectedCategory = null
                        viewModel.selectEndPoint(
                            UdCategoryDto(
                                EndPoint.TYPE_ALL, getString(R.string.all)
                            )
                        )
                        toggleEditMode(notifyAdapter = true)
                        true
                    }
                }

                // Category tabs come first, followed by history rows, in one list.
                adapter = concatAdapter
                layoutManager = LinearLayoutManager(
                    /* context = */ context,
                    /* @RecyclerView.Orientation orientation = */ LinearLayoutManager.VERTICAL,
                    /* reverseLayout = */ false
                )
                itemAnimator = null
            }

            // Bottom bar click
            b.layoutEditHistoryBottomBar.tvSelectAll.setOnClickListener {
                // The old value is read before the flip, so !current is the new state passed to
                // both the label and the adapter.
                val current = viewModel.isSelectAll.get()
                viewModel.isSelectAll.set(current.not())
                updateSelectAllText(!current)
                historyAdapter.selectItems { !current }
            }

            b.layoutEditHistoryBottomBar.icDelete.setOnClickListener {
                GeneralUtils.showDialog(
                    context = requireContext(),
                    title = R.string.chat_dialog_delete_label,
                    message = R.string.chat_dialog_delete,
                    positiveLabel = R.string.chat_dialog_delete_btn,
                    negativeLabel = android.R.string.cancel,
                    theme = R.style.BottomSheetDialogTheme,
                    positiveClickListener = {
                        viewModel.deleteHistory()
                        setEditBottomBarVisible(false)
                        b.headerView.setHeaderType(MainHeaderViewType.HISTORY)
                        viewModel.isSelectable.set(false)
                        viewModel.isSelectAll.set(false)
                    }
                )
            }

            // Header
            b.headerView.setHeaderType(MainHeaderViewType.HISTORY)
            b.headerView.setMainHeaderViewListener { tool ->
                when (tool) {
                    is Tool.HandleViewClicked -> {
                        findNavController().navigateUp()
                    }

                    is Tool.HistoryEdit -> {
                        // Unlike a long press, the header toggle does not push the new mode to the
                        // adapter.
                        toggleEditMode(notifyAdapter = false)
                    }
                }
            }
        }

        // The first page and category list load only when the view model has not loaded them yet.
        if (!viewModel.hasLoaded) {
            viewModel.getCategoryHistoryItems(null)
            viewModel.loadHistoryPaging(categoryId = null)
        }

        viewModel.getHistoryItemCount { }
        viewModel.hasLoaded = false
        // The ad is kept here so it can be destroyed with the view, and in the adapter so it can
        // be shown.
        showNativeAd(NativeAdScreen.HISTORY, "HISTORY") {
            nativeAd = it
            historyAdapter.nativeAd = it
        }
    }

    override fun setupDataObserver() {
        with(viewModel) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts from scratch when the view starts
                // again.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    selectedEndpoint.collect {
                        // The emitted endpoint only triggers the refresh. The adapter reads the
                        // category list from the view model.
                        categoryAdapter.updateData(viewModel.udCategoryItems)
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.pagingData.collect {
                        historyAdapter.submitData(it)
                    }
                }
            }

            selectedItemIds.observe(viewLifecycleOwner) {
                // Outside edit mode, the header and the select-all label always fall back to the
                // unselected state, whatever the selection size.
                viewModel.isSelectable.get().let { isSelectable ->
                    if (isSelectable) {
                        // All-selected compares the selection size with udHistoryItemsCount, not
                        // with the adapter's itemCount.
                        val isAllSelected = it.size == historyAdapter.udHistoryItemsCount
                        binding?.headerView?.updateSelectButton(isAllSelected)
                        updateSelectAllText(isAllSelected)
                    } else {
                        binding?.headerView?.updateSelectButton(false)
                        updateSelectAllText(false)
                    }
                }

            }

            // Hook adapter load states
            viewLifecycleOwner.lifecycleScope.launch {
                // Collected without repeatOnLifecycle, so this runs for as long as the view
                // lifecycle scope lives. The placeholder is shown only when the list has no rows
                // and appending has stopped at the end of paging; any loaded row or pending append
                // keeps the normal list.
                historyAdapter.loadStateFlow.collectLatest { loadState ->
                    if (historyAdapter.itemCount >= 1 ||
                        loadState.append !is LoadState.NotLoading ||
                        !loadState.append.endOfPaginationReached
                    ) {
                        // While the empty-state placeholder is shown, leave the header and list untouched.
                        if (historyAdapter.snapshot().items.any { it is EmptyHistoryItem }) {
                            // After the placeholder is submitted, itemCount becomes 1 and lands in
                            // this branch. Returning here keeps the header action hidden and
                            // scrolling off.
                            return@collectLatest
                        }

                        binding?.headerView?.binding?.tvRight?.visibility = View.VISIBLE
                        binding?.rcvHistory?.isScrollable = true
                    } else {
                        // Nothing left to load and no items: show the empty-state placeholder.
                        historyAdapter.submitData(PagingData.from(listOf(EmptyHistoryItem())))
                        binding?.headerView?.binding?.tvRight?.visibility = View.GONE
                        binding?.rcvHistory?.isScrollable = false
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Destroy the ad and clear the adapter's reference, then rebind so no row keeps showing
        // the destroyed ad.
        nativeAd?.destroy()
        nativeAd = null
        historyAdapter.nativeAd = null
        historyAdapter.notifyDataSetChanged()
        // The view model outlives the view, so edit-mode flags are cleared here and a recreated
        // view starts out of edit mode.
        resetEditMode(true)
        super.onDestroyView()
    }

    private fun setEditBottomBarVisible(isVisible: Boolean) {
        binding?.layoutEditHistoryBottomBar?.cslEditBottomBar?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * With showRight false, tvRight keeps whatever visibility it had.
     */
    private fun resetEditMode(showRight: Boolean) = with(viewModel) {
        isSelectable.set(false)
        isSelectAll.set(false)
        setEditBottomBarVisible(false)
        binding?.headerView?.let { header ->
            if (showRight) {
                header.binding?.tvRight?.visibility = View.VISIBLE
            }
            header.updateSelectButton(false)
        }
    }

    /**
     * Flips the selection flag and returns the new value. The bottom bar follows it.
     */
    private fun toggleEditMode(notifyAdapter: Boolean): Boolean {
        viewModel.isSelectable.set(!viewModel.isSelectable.get())
        val isSelectable = viewModel.isSelectable.get()
        if (notifyAdapter) {
            historyAdapter.updateSelectionMode(isSelectable)
        }
        setEditBottomBarVisible(isSelectable)
        return isSelectable
    }

    private fun updateSelectAllText(isAllSelected: Boolean) {
        binding?.layoutEditHistoryBottomBar?.tvSelectAll?.text =
            getString(if (isAllSelected) R.string.deselect_all else R.string.select_all)
    }

}
