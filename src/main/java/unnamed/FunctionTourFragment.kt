/*
 * Shows an onboarding screen with a horizontally paged list of feature cards and three chips,
 * driven by a ViewModel shared with the activity. setupView sets up the adapter and snap paging,
 * then collects uiState. Each state updates the cards, the chip titles and selection, and scrolls
 * to the selected card. Chip taps and the complete button only call the ViewModel.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb11FunctionTourBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.core.common.ext.bindWithStateFlow
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import android.os.Bundle
import androidx.recyclerview.widget.PagerSnapHelper
import co.solvaza.library.extension.dpToPx
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FunctionTourFragment : BaseFragment<FragmentOb11FunctionTourBinding>(FragmentOb11FunctionTourBinding::class.java) {
    /**
     * Scoped to the activity, so other fragments of the same activity get this same ViewModel
     * instance.
     */
    val viewModel by activityViewModel<Onboarding11ViewModel>()
    var adapter: FeatureTourAdapter? = null

    override fun setupView(savedInstanceState: Bundle?) {
        binding?.let { b ->
            adapter = FeatureTourAdapter(this)
            b.rvFeatures.adapter = adapter
            
            // Snap scrolling effect
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(b.rvFeatures)
            
            // Horizontal padding around the cards
            val padding = 20.dpToPx()
            b.rvFeatures.setPadding(padding, 0, padding, 0)
            
            b.rvFeatures.addOnScrollListener(FeatureTourScrollListener(this, snapHelper))
        }

        // Bind ViewModel
        bindWithStateFlow(viewModel.uiState) { state ->
            val b = binding ?: return@bindWithStateFlow
            // The role's cards fill the list and name the chips; the selected one is scrolled to.
            if (adapter?.items != state.tour.features) {
                // The lists are compared with !=, which uses equals, so an equal list arriving in
                // a new state does not cause a full rebind through notifyDataSetChanged.
                adapter?.items = state.tour.features
                adapter?.notifyDataSetChanged()
            }
            // Chips past the number of features keep their previous text, but their selection is
            // still updated.
            listOf(b.chip1, b.chip2, b.chip3).forEachIndexed { index, chip ->
                state.tour.features.getOrNull(index)?.let { chip.setText(it.titleRes) }
                chip.isSelected = index == state.tour.selectedIndex
            }
            // Runs on every emitted state, even when selectedIndex has not changed.
            b.rvFeatures.smoothScrollToPosition(state.tour.selectedIndex)
        }
        
        // Setup Chip Clicks
        binding?.let { b ->
            val chips = listOf(b.chip1, b.chip2, b.chip3)
            chips.forEachIndexed { index, chip ->
                chip.setOnClickListener { 
                    // The chip's position, 0 to 2, is the step passed to jumpToStep.
                    viewModel.jumpToStep(index) 
                }
            }
            b.btnComplete.setDebouncedClickListener { viewModel.nextStep() }
        }
    }
}
