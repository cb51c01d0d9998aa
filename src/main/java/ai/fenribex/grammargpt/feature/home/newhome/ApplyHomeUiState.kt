/*
 * Projects a HomeUiState onto the fragment's views. Any loading state other than Idle shows the
 * loading overlay and disables the tabs, header icons, primary button and discount banner. The
 * result is applied afterwards. Without a binding, only the result is applied.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.databinding.LayoutOverlayLoadingBinding
import unnamed.GrammarResultWrapper
import unnamed.HomeUiState
import unnamed.LoadingStates
import unnamed.ParaphraseResult
import unnamed.SynonymResult
import unnamed.hide
import unnamed.inflateOrNull
import unnamed.setEnabledWithAlpha
import unnamed.show

private fun applyHomeUiState(self: FeatureHomeV2Fragment, state: HomeUiState) {

    val isLoading = state.loadingState != LoadingStates.Idle
    self.setCancelRequestShown(state.loadingState != LoadingStates.Idle)

    val binding = self.binding ?: run {
        // Without a binding only the result is applied
        applyResult(self, state)
        return
    }

    // Ensure Overlay is inflated before use
    if (isLoading) {
        if (self.overlayLoadingBinding == null) {
            // The stub is inflated only while overlayLoadingBinding is null, so later loading
            // states reuse the stored binding. If inflateOrNull returns null, show is skipped.
            val stubInflated = binding.viewStubLoading.inflateOrNull()
            if (stubInflated != null) {
                self.overlayLoadingBinding = LayoutOverlayLoadingBinding.bind(stubInflated)
            }
        }
        self.overlayLoadingBinding?.rootFrameSecond?.show()
    } else {
        self.overlayLoadingBinding?.rootFrameSecond?.hide()
    }

    binding.featureTabLayout.rootLayout?.apply {
        listOf(tvTabGrammar, tvTabParaphrase, tvTabSynonyms).forEach {
            it.setEnabledWithAlpha(!isLoading)
        }
    }

    // Queued through post, so the bottom tabs change state on a later UI-thread message, not
    // synchronously.
    binding.bottomFeatureTabLayout.post {
        binding.bottomFeatureTabLayout.setDisabled(isLoading)
    }

    binding.featureInput.setInputEnabled(isLoading)
    if (isLoading) {
        binding.featureInput.applyEditTextStyle()
    }
    binding.btnActionPrimary.isEnabled = !isLoading
    binding.rvDiscountBanner.setDisabled(isLoading)

    binding.headerView.root.apply {
        listOf(tvBannerUpgrade, ivHistory, ivSetting).forEach {
            it.setEnabledWithAlpha(!isLoading)
        }
    }

    applyResult(self, state)
}

private fun applyResult(self: FeatureHomeV2Fragment, state: HomeUiState) {
    // A null result hides the result view. Grammar and paraphrase results are shown. A synonym
    // result leaves the result view as it is.
    when (val result = state.result) {
        null -> self.renderResult(false, null)
        is GrammarResultWrapper, is ParaphraseResult -> self.renderResult(true, result)
        is SynonymResult -> {
            // Synonym results are not rendered here
        }
    }
}
