package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState

internal suspend fun bindTryExampleVisibility(
    stateFlow: DialectViewState,
    binding: FragmentFeatureHomeBinding
) {
    // Only the latest visibility value is applied.
    stateFlow.collectLatest { isVisible ->
        binding.featureInput.binding.tvTryExample.isVisible = isVisible
    }
}
