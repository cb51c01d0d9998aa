/*
 * Applies one lock state to the rephrase screen. BlurParams reveals the lock bar or action
 * container and logs a tone-lock view event, while IdleState hides them. The delegate is then
 * detached or shown as needed and always gets onState last. A new handler is built for each
 * emission, so the only state kept between calls is hasShownHint on the view model.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.tracking.PageScreen
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppContextProvider
import unnamed.BlurParams
import unnamed.IdleState
import unnamed.LoadingState
import unnamed.LockState
import unnamed.RephraseResultSuccess
import unnamed.ShowTimeStore
import unnamed.ToneNudge
import unnamed.gone
import unnamed.visible

internal class RephraseBindStateHandler(
    private val viewModel: RephraseViewModel,
    private val fragment: RephraseFragment
) {
    suspend fun handle(state: LockState) {
        when (state) {
            is BlurParams -> {
                // History-only screens show the bottom actions instead of the lock bar; otherwise
                // the bar gets whether the delegate holds non-empty input.
                if (viewModel.isHistoryOnly()) {
                    fragment.binding?.bottomActionContainer?.visible()
                } else {
                    val hasText = fragment.getOrCreateDelegate()?.getInputText()?.isNotEmpty() == true
                    fragment.showToneLockBar(hasText)
                }
                // In history-only mode the delegate is bound and then attached, in that order, and
                // skipped if it is null.
                if (viewModel.isHistoryOnly()) {
                    val delegate = fragment.getOrCreateDelegate()
                    if (delegate != null) {
                        delegate.onBind()
                        delegate.onAttach()
                    }
                }
                val selected = fragment.viewModel.resultState.value.selectedTone
                // A selected tone overrides state.toneLabel, while length and specify have no
                // fallback, so with no selection they are left out of the event.
                val toneLabel = selected?.tone ?: state.toneLabel
                val lengthLabel = selected?.length
                val specifyLabel = selected?.specifyFor
                val pageName = PageScreen.PARAPHRASE_RESULT
                val usageContext = UsageContext.IN_APP
                // Empty option values are left out of the event
                val params = buildMap {
                    toneLabel?.takeIf { it.isNotEmpty() }?.let { put("tone", it) }
                    lengthLabel?.takeIf { it.isNotEmpty() }?.let { put("lengh", it) }
                    specifyLabel?.takeIf { it.isNotEmpty() }?.let { put("specify_for", it) }
                    put("page_name", pageName.value)
                    put("is_premium", AppContextProvider.get().isPremium().toString())
                    put("usage_context", usageContext.value)
                }
                Analytics.log(AnalyticsEvent("paraphrase_tone_lock_view", params))
            }

            LoadingState, is ToneNudge -> Unit
            IdleState -> {
                fragment.hideToneLockBar()
                val current = fragment.viewModel.resultState.value
                val hasRewriteText =
                    (current.result as? RephraseResultSuccess)?.text?.content?.isNotEmpty() == true
                // Bottom actions stay visible while loading or when a success result has non-empty
                // text; otherwise they are hidden.
                if (!hasRewriteText && !current.isLoading) {
                    fragment.binding?.bottomActionContainer?.gone()
                }
            }
        }
        // On normal screens detach and show always run; on history-only screens they run only
        // while the screen is active.
        if (!fragment.viewModel.isHistoryOnly() || fragment.isScreenActive()) {
            if (state is BlurParams) {
                fragment.getOrCreateDelegate()?.onDetach()
            }
            // shouldShowReviewPopup also updates hasShownHint, so the flag changes only when the
            // outer condition holds.
            if (shouldShowReviewPopup(state)) {
                fragment.getOrCreateDelegate()?.onShow()
            }
        }
        fragment.getOrCreateDelegate()?.onState(state)
    }

    /**
     * True only for a non-BlurParams state right after one that was BlurParams, with
     * dialectOptions true and no feedback submitted; for example, BlurParams then IdleState can
     * show, but IdleState then IdleState cannot.
     */
    private fun shouldShowReviewPopup(state: LockState): Boolean {
        val viewModel = fragment.viewModel
        val firstRun = !viewModel.hasShownHint || state is BlurParams
        // Records only whether this state was BlurParams, so any other state resets the flag.
        viewModel.hasShownHint = state is BlurParams
        return !firstRun && viewModel.dialectOptions.value && !ShowTimeStore.isFeedbackSubmitted()
    }
}
