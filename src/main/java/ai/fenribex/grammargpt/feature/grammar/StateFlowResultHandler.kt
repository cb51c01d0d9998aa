/*
 * Applies one GrammarUiState to the grammar screen, handling loading indicators first and then the
 * result or its absence. For the REPHRASE endpoint, loading toggles the flLoading overlay and its
 * animation; for other endpoints a loading state switches the message state to PROCESSING. A null
 * result hides the no-errors card. A V1 result with non-empty text forces the result view visible.
 * A V2 result shows the no-errors card only when its error list is empty. GrammarResultDisplayer
 * renders the result only while the fragment is added and visible.
 */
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
    suspend fun handle(uiState: GrammarUiState) {
        // The cancel control follows isLoading for every endpoint; the REPHRASE branch makes the
        // same call again.
        fragment.setCancelRequestShown(uiState.isLoading)
        val resultView = fragment.resultView
        if (resultView != null) {
            resultView.setLoading(uiState.isLoading)
        }
        val endpoint = fragment.grammarViewModel.endpointRequest
        if (endpoint == Endpoint.REPHRASE) {
            fragment.setCancelRequestShown(uiState.isLoading)
            val binding = fragment.binding as FragmentCheckGrammarV2Binding?
            if (binding != null) {
                // GONE rather than INVISIBLE, so the idle overlay takes no layout space.
                binding.flLoading.visibility = if (uiState.isLoading) View.VISIBLE else View.GONE
                if (uiState.isLoading) {
                    binding.icLoading.resumeAnimation()
                } else {
                    binding.icLoading.pauseAnimation()
                }
            }
        } else if (uiState.isLoading) {
            // Only the start of loading sets PROCESSING here; when loading ends, the message state
            // is left unchanged.
            fragment.messageState = MessageState.PROCESSING
            fragment.updateActionButton(fragment.messageState)
        }

        val result = uiState.result
        if (result == null) {
            // Only version-two screens whose upgrade prompt was not dismissed hide the result view
            // and refresh the action button on a cleared result.
            if (fragment.grammarViewModel.isVersionTwo() && !fragment.grammarViewModel.upgradeDismissed) {
                val createdResultView = fragment.getOrCreateResultView()
                if (createdResultView != null) {
                    createdResultView.setResultVisible(false)
                }
                // This layout has no humanized-text row.
                fragment.updateActionButton(fragment.messageState)
            }
            // The no-errors card is hidden for any null result, whatever the version check above
            // decided.
            val binding = fragment.binding as FragmentCheckGrammarV2Binding?
            val noErrorsCard = binding?.noErrorsCard
            val noErrorsView = noErrorsCard?.root
            if (noErrorsView != null) {
                ViewUtils.hide(noErrorsView)
            }
        } else {
            // Only the V1 path sets this, so only V1 forces the result view visible after display.
            var shouldDisplayResult = false
            val correctedText: String?
            if (result is GrammarResultV1) {
                shouldDisplayResult = true
                correctedText = result.data.correctedSentence
                // Empty or null V1 text returns early, so the corrected text keeps its old value and
                // nothing is displayed.
                if (correctedText == null || correctedText.length == 0) {
                    return
                }
                // Passes true and no action-button state, whereas the humanizer refresh passes
                // false with a button state.
                fragment.grammarViewModel.updateFormattedResult(true, null)
            } else {
                if (result !is GrammarResultV2) {
                    // A GrammarResult subtype other than these two aborts handling.
                    throw NoWhenBranchMatchedException()
                }
                val errors = result.result.errors
                val isEmpty = errors.isEmpty()
                val createdResultView = fragment.getOrCreateResultView()
                if (createdResultView != null) {
                    // Example: zero errors hide the result view and show the no-errors card; three
                    // errors show the view and hide the card.
                    createdResultView.setResultVisible(!isEmpty)
                }
                if (isEmpty) {
                    val binding = fragment.binding as FragmentCheckGrammarV2Binding?
                    val noErrorsCard = binding?.noErrorsCard
                    val noErrorsView = noErrorsCard?.root
                    if (noErrorsView != null) {
                        ViewUtils.show(noErrorsView)
                    }
                } else {
                    val binding = fragment.binding as FragmentCheckGrammarV2Binding?
                    val noErrorsCard = binding?.noErrorsCard
                    val noErrorsView = noErrorsCard?.root
                    if (noErrorsView != null) {
                        ViewUtils.hide(noErrorsView)
                    }
                }
            }
            val resultDisplayer = GrammarResultDisplayer(result, fragment)
            // Rendering is skipped when the fragment is detached or hidden. Any exception it
            // throws is swallowed, so the visibility step below still runs.
            if (fragment.isAdded && fragment.isVisible) {
                try {
                    resultDisplayer()
                } catch (ignored: Exception) {
                }
            }
            if (shouldDisplayResult) {
                // Runs after the displayer, so the V1 result view is made visible even if
                // rendering failed.
                val createdResultView = fragment.getOrCreateResultView()
                if (createdResultView != null) {
                    createdResultView.setResultVisible(true)
                }
            }
        }
    }
}
