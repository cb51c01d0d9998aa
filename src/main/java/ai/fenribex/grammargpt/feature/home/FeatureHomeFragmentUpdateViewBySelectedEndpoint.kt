package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.hide
import unnamed.show

/**
 * Extension function to update view components based on selected endpoint state
 * Main controller for UI state transitions when switching between different endpoints
 *
 * This function handles:
 * - Email endpoint specific UI
 * - Input field state and input filters
 * - Action view (the writing bar or the action buttons)
 * - Counter visibility and state
 * - Input state for premium users
 * - Voice input state management
 */
suspend fun FeatureHomeFragment.updateViewBySelectedEndpointState(endpoint: Endpoint) {
    // A null binding means there is no view to update, so the whole endpoint switch is skipped,
    // including the page tracking below.
    binding?.let { binding ->
        withContext(Dispatchers.IO) {
            // The page access is tracked off the main thread and finishes before any view
            // changes below.
            trackPageAccess(endpoint)
        }
        // hasArgs is consumed once: the first switch after arguments arrive only clears the flag,
        // and later switches clear the result shown instead.
        if (viewModel.hasArgs) {
            viewModel.hasArgs = false
        } else withContext(Dispatchers.IO) {
            viewModel.resetResult()
        }
        binding.featureInput.updateHint(endpoint)
        updateUpgradeViewVisibility(endpoint)

        val isEmailMode = endpoint == Endpoint.EMAIL

        // Only refresh when entering Email mode and user is premium
        if (isEmailMode) {
            emailDelegate?.let { delegate ->
                if (isPremium()) {
                    delegate.onRefresh()
                }
            }

            // Load saved email language
            viewModel.loadSavedEmailLanguage()
        }

        // Set email delegate visibility based on mode
        if (isEmailMode) {
            emailDelegate?.setVisible(true)
        } else {
            emailDelegate?.setVisible(false)
        }
        binding.featureInput.visibility = if (isEmailMode) View.GONE else View.VISIBLE
        // The touch view covers the input only while it is collapsed and email mode is off.
        val isShowDenyInputView = !isEmailMode && !inputExpanded
        binding.touchView.visibility = if (isShowDenyInputView) View.VISIBLE else View.GONE

        // V3 Email: show the email section instead of the scroll content
        binding.viewStubEmailV3Section.let { sec ->
            if (isEmailMode && viewModel.featureVersion == FeatureVersion.V3) {
                binding.nestedScrollView.hide()
                sec.show()
            } else {
                binding.nestedScrollView.show()
                sec.hide()
            }
        }

        // V3 Email: Hide countCharBinding when email mode is active
        if (isEmailMode) {
            // Email mode clears the "sticky" tag as well as hiding the view, and other endpoints
            // set the tag again.
            countCharBinding?.rootDup?.hide()
            countCharBinding?.rootDup?.tag = ""
        } else {
            countCharBinding?.rootDup?.tag = "sticky"
        }

        updateInputState(isPremium())

        // Update tab selection
        selectTab(endpoint)
        // Hide paraphrase tooltip for endpoints other than grammar and rephrase
        if (endpoint != Endpoint.GRAMMAR && endpoint != Endpoint.REPHRASE) {
            hideParaphraseTooltip()
        }

        // Always stop voice input when switching endpoints
        stopVoiceInput2("ON_INTERRUPT_BY_ACTION")

        // Get the input view for the input filter update
        binding.featureInput.let { feature ->
            // Update the input filter based on endpoint
            if (endpoint == Endpoint.DICTIONARY) {
                // Add the dictionary input filter if missing
                val inputView = feature.binding.edtInput
                // contentUpdater must be present only while DICTIONARY is selected. The contains
                // checks keep repeated switches from stacking duplicate filters, and a new array
                // is assigned because editing the copied list alone does not change the view.
                val spellInputFilters = inputView.filters.toMutableList()
                if (!spellInputFilters.contains(feature.contentUpdater)) {
                    spellInputFilters.add(feature.contentUpdater)
                    inputView.filters = spellInputFilters.toTypedArray()
                }
            } else {
                // Remove the dictionary input filter if present
                val inputView = feature.binding.edtInput
                val spellInputFilters = inputView.filters.toMutableList()
                if (spellInputFilters.contains(feature.contentUpdater)) {
                    spellInputFilters.remove(feature.contentUpdater)
                    inputView.filters = spellInputFilters.toTypedArray()
                }
            }
        }

        updateTryExampleVisibility()

        // Binding is read again because it can be cleared while the IO blocks above are suspended.
        this.binding?.let { currentBinding ->
            updateActionView(endpoint)
            currentBinding.featureActionView.configureForEndpoint(endpoint, viewModel.featureVersion)
        }
    }
}
