package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import android.view.View
import unnamed.GrammarResultV1
import unnamed.GrammarResultV2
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
        val endpoint = fragment.viewModel.endpoint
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
                    rephraseBinding.lottieLoading.resumeAnimation()
                } else {
                    rephraseBinding.lottieLoading.pauseAnimation()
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
            if (fragment.viewModel.isVersionTwo() && !fragment.viewModel.upgradeDismissed) {
                val resultView2 = fragment.getOrCreateResultView()
                if (resultView2 != null) {
                    resultView2.setActionVisible(false)
                }
                val rephraseBinding = fragment.binding as FragmentCheckGrammarV2Binding?
                if (rephraseBinding != null) {
                    val humanizedText = fragment.viewModel.humanizedText
                    rephraseBinding.layoutHumanizedText.visibility =
                        if (humanizedText == null || humanizedText.length == 0) View.GONE else View.VISIBLE
                }
                fragment.updateActionButton(fragment.messageState)
            }
            val rephraseBinding2 = fragment.binding as FragmentCheckGrammarV2Binding?
            val errorView = rephraseBinding2?.layoutNoErrors
            // The no-errors layout is always hidden when there is no result.
            val offers = errorView?.rootView
            if (offers != null) {
                ViewUtils.hide(offers)
            }
        } else {
            // Only V1 results reach showResult with uiState.extra.
            var shouldDisplayResult = false
            val error: String?
            if (result is GrammarResultV1) {
                shouldDisplayResult = true
                error = result.data.text
                // Empty or null V1 text returns early, so viewModel.text keeps its old value and
                // nothing is displayed.
                if (error == null || error.length == 0) {
                    return
                }
                fragment.viewModel.text = error
            } else {
                if (result !is GrammarResultV2) {
                    // Any result type other than V1 or V2 throws.
                    throw NoWhenBranchMatchedException()
                }
                val result2 = result.result.errors()
                val isEmpty = result2.isEmpty()
                val resultView3 = fragment.getOrCreateResultView()
                if (resultView3 != null) {
                    // Actions show only when there are errors; an empty error list shows the
                    // no-errors layout instead.
                    resultView3.setActionVisible(!isEmpty)
                }
                val resultBinding = fragment.binding as FragmentCheckGrammarV2Binding?
                if (resultBinding != null) {
                    ViewUtils.hide(resultBinding.layoutHumanizedText)
                }
                if (isEmpty) {
                    val dialectBinding = fragment.binding as FragmentCheckGrammarV2Binding?
                    val errorView2 = dialectBinding?.layoutNoErrors
                    val offers2 = errorView2?.rootView
                    if (offers2 != null) {
                        ViewUtils.show(offers2)
                    }
                } else {
                    val dialectBinding2 = fragment.binding as FragmentCheckGrammarV2Binding?
                    val errorView3 = dialectBinding2?.layoutNoErrors
                    val offers3 = errorView3?.rootView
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
                    resultView4.showResult(uiState.extra)
                }
            }
        }
    }
}
