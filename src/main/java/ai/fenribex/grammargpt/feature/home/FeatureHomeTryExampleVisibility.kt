/*
 * Shows or hides the input's try-example text from a boolean flow; this suspends for as long as
 * the flow keeps emitting.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun bindTryExampleVisibility(
    stateFlow: Flow<Boolean>,
    binding: FragmentFeatureHomeBinding
) {
    stateFlow.collectLatest { isVisible ->
        binding.featureInput.binding.tryExampleText.isVisible = isVisible
    }
}
