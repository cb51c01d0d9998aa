package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import kotlinx.coroutines.Dispatchers
import unnamed.withContext

/**
 * Refreshes the humanizer upgrade message: clears it when it should not be shown, otherwise
 * builds it for the input action button.
 */
internal class RefreshHumanizerUpgradeMessage(
    private val fragment: GrammarCheckFragment,
) {
    suspend operator fun invoke() {
        // Evaluated on the main thread; the immediate dispatcher skips a redispatch when the
        // caller is already there.
        val shouldShow = withContext(Dispatchers.Main.immediate) {
            fragment.shouldShowUpgradeBlock()
        }
        if (!shouldShow) {
            // A null state clears the message.
            fragment.viewModel.updateFormattedResult(false, null)
            return
        }
        val actionButtonState = fragment.handleActionButton(ActionButtonFrom.INPUT)
        fragment.viewModel.updateFormattedResult(false, actionButtonState)
    }
}
