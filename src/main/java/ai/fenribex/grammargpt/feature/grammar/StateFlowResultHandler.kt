package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import android.view.View
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult.GrammarResultDetailed as GrammarResultV2
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult.GrammarResultSuccess as GrammarResultV1
import unnamed.GrammarUiState
import unnamed.ViewUtils

/**
 * Applies a single [GrammarUiState] emission to the fragment UI (loading indicators, result
 * display and the "no errors" layout).
 */
internal class StateFlowResultHandler(
    private val fragment: GrammarCheckFragment,
) {
    /**
     * This may be cancelled at any suspension point by a newer state, leaving the UI partly
     * updated until that state is applied.
     */
    suspend fun handle(uiState: GrammarUiState) {
        fragment.setCancelRequestShown(uiState.isLoading)
        val resultView = fragment.resultView
        if (resultView != null) {
            resultView.setLoading(uiState.isLoading)
        }
        val endpoint = fragment.grammarViewModel.endpointRequest
        if (endpoint == Endpoint.REPHRASE) {
            fragment.setCancelRequestShown(uiState.isLoading)
            // A null binding skips the loading overlay; the cancel button and result view are
            // still updated.
            val rephraseBinding = fragment.binding as FragmentCheckGrammarV2Binding?
            if (rephraseBinding != null) {
                rephraseBinding.flLoading.visibility = if (uiState.isLoading) View.VISIBLE else View.GONE
                if (uiState.isLoading) {
                    // The animation is paused rather than stopped, so it continues from the same
                    // frame on the next load.
                    rephraseBinding.icLoading.resumeAnimation()
                } else {
                    rephraseBinding.icLoading.pauseAnimation()
                }
            }
        } else if (uiState.isLoading) {
            // For other endpoints only the start of loading changes the message state; finishing
            // leaves it unchanged here.
            fragment.messageState = MessageState.PROCESSING
            fragment.updateActionButton(fragment.messageState)
        }

        val result = uiState.result
        if (result == null) {
            // With no result in version two, and the upgrade not dismissed, result actions are
            // hidden and humanized text shows only when non-empty.
            if (fragment.grammarViewModel.isVersionTwo() && !fragment.grammarViewModel.upgradeDismissed) {
                val resultView2 = fragment.getOrCreateResultView()
                if (resultView2 != null) {
                    resultView2.setResultVisible(false)
                }
                // This layout has no humanized-text row.
                fragment.updateActionButton(fragment.messageState)
            }
            val rephraseBinding2 = fragment.binding as FragmentCheckGrammarV2Binding?
            val errorView = rephraseBinding2?.noErrorsCard
            // The no-errors layout is always hidden when there is no result.
            val offers = errorView?.root
            if (offers != null) {
                ViewUtils.hide(offers)
            }
        } else {
            // Only V1 results reach showResult with uiState.extra.
            var shouldDisplayResult = false
            val error: String?
            if (result is GrammarResultV1) {
                shouldDisplayResult = true
                error = result.data.correctedSentence
                // Empty or null V1 text returns early, so the corrected text keeps its old value and
                // nothing is displayed.
                if (error == null || error.length == 0) {
                    return
                }
                fragment.grammarViewModel.updateFormattedResult(true, null)
            } else {
                if (result !is GrammarResultV2) {
                    // Any result type other than V1 or V2 throws.
                    throw NoWhenBranchMatchedException()
                }
                val result2 = result.result.errors
                val isEmpty = result2.isEmpty()
                val resultView3 = fragment.getOrCreateResultView()
                if (resultView3 != null) {
                    // Actions show only when there are errors; an empty error list shows the
                    // no-errors layout instead.
                    resultView3.setResultVisible(!isEmpty)
                }
                if (isEmpty) {
                    val dialectBinding = fragment.binding as FragmentCheckGrammarV2Binding?
                    val errorView2 = dialectBinding?.noErrorsCard
                    val offers2 = errorView2?.root
                    if (offers2 != null) {
                        ViewUtils.show(offers2)
                    }
                } else {
                    val dialectBinding2 = fragment.binding as FragmentCheckGrammarV2Binding?
                    val errorView3 = dialectBinding2?.noErrorsCard
                    val offers3 = errorView3?.root
                    if (offers3 != null) {
                        ViewUtils.hide(offers3)
                    }
                }
            }
            val resultDisplayer = GrammarResultDisplayer(result, fragment)
            // The displayer runs only while the fragment is attached and visible, and an exception
            // from it does not stop the steps below.
            if (fragment.isAdded && fragment.isVisible) {
                try {
                    resultDisplayer()
                } catch (ignored: Exception) {
                }
            }
            if (shouldDisplayResult) {
                val resultView4 = fragment.getOrCreateResultView()
                if (resultView4 != null) {
                    resultView4.setResultVisible(true)
                }
            }
        }
    }
}
