/*
 * Routes each UI event from the rephrase result screen to RephraseFragment, its view model, its
 * delegate and analytics. The returned value matters to some callers. Most branches end with Unit,
 * but OnCopy returns the clipboard result, ActionBarVisibilityEvent returns the show or hide
 * result, and ReplaceClickEvent returns the launched Job. RetryPendingEvent and RephraseRetryEvent
 * return a pending rephrase or params, or null. Many branches split on viewModel.isV2() and
 * fragment.isHistoryOnly, so V2 outside history drives the bottom action container and primary
 * action view, while other modes take simpler paths.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.showOrHideBanner
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.ActionStateChangedEvent
import unnamed.AppUtilities
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AudioEventLogger
import unnamed.EndpointParamsBuilder
import unnamed.ErrorResetEvent
import unnamed.ExpandOutputEvent
import unnamed.ActionBarVisibilityEvent
import unnamed.InterruptedEvent
import unnamed.ItemStore
import unnamed.MoreTonesEvent
import unnamed.NoOpBase
import unnamed.OnCopy
import unnamed.OnSound
import unnamed.OnTextChange
import unnamed.OnUserTouch
import unnamed.OptionAddedEvent
import ai.fenribex.grammargpt.core.ui.dialog.RatingBottomSheet
import unnamed.RatingRequestEvent
import unnamed.ReplaceClickEvent
import unnamed.RephraseActions
import unnamed.RephraseRetryEvent
import unnamed.ResetEvent
import unnamed.ResultWidthEvent
import unnamed.ResultWithOptionsEvent
import unnamed.RetryPendingEvent
import unnamed.StopVoiceEvent
import unnamed.ToneSelectEvent
import unnamed.UnitHolder
import unnamed.copyToClipboard
import unnamed.hide
import unnamed.show

internal class RephraseEventHandler(
    private val fragment: RephraseFragment,
) : (NoOpBase) -> Any? {
    override fun invoke(event: NoOpBase): Any? {
        when (event) {
            is ExpandOutputEvent -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "result_tap_expand",
                        params = EndpointParamsBuilder.build(Endpoint.REPHRASE, "type")
                    )
                )
                // Input and output go to the expand screen under INPUT and OUTPUT; either is null
                // when no delegate is attached.
                Bundle().apply {
                    putString("INPUT", fragment.delegate?.getInputText())
                    putString("OUTPUT", fragment.delegate?.getOutputText())
                    fragment.navigateById(
                        R.id.rephrase_fragment_to_expand_output_fragment,
                        this
                    )
                }
            }

            is OnCopy -> {
                Analytics.trackResultCopy(
                    endpoint = Endpoint.REPHRASE,
                    page = if (fragment.viewModel.isNewFeatureEnabled()) PageScreen.PARAPHRASE_RESULT else null,
                    tone = fragment.toneCode,
                    type = 2
                )
                // Returns null and copies nothing when the fragment has no context.
                return fragment.context?.let { context ->
                    context.copyToClipboard(
                        event.text,
                        fragment.getString(R.string.your_prompt_copied)
                    )
                }
            }

            is OnSound -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "result_tap_sound",
                        params = EndpointParamsBuilder.build(Endpoint.REPHRASE, "type")
                    )
                )
                // A non-premium user is sent to the store when ItemStore.allowSpeak() is true; in
                // every other case the output is spoken, and missing or empty output is ignored
                // without keeping the screen on.
                if (!fragment.isPremium() && ItemStore.allowSpeak()) {
                    fragment.openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                } else {
                    fragment.delegate?.getOutputText()?.let { result ->
                        if (result.isNotEmpty()) {
                            fragment.speakText(result)
                            fragment.keepScreenOn()
                        }
                    }
                }
            }

            is ActionStateChangedEvent -> {
                fragment.messageState = event.state
                fragment.updateUpgradeButton()
            }

            is OnTextChange -> {
                val oldText = fragment.viewModel.extraInstruction
                fragment.viewModel.extraInstruction = event.text
                // Only V1 consumes a tone lock trial on edits, and only when an earlier
                // instruction existed and differs, so the first edit from null never consumes one.
                if (!fragment.viewModel.isV2() && oldText != null && oldText != event.text) {
                    fragment.consumeToneLockTrial()
                }
                fragment.showToneLockBar(!event.isEmpty)
                // Counters reset whenever the text becomes empty, right after the tone lock bar is
                // hidden.
                if (event.isEmpty) {
                    fragment.resetCounters()
                }
            }

            is ActionBarVisibilityEvent -> {
                // The action view shows if the event asks for it or any input exists; for example,
                // a hidden event with 5 characters of input still shows it.
                val hasInput = (fragment.delegate?.getInputText()?.length ?: 0) > 0
                val shouldShow = event.isVisible || hasInput
                fragment.binding?.actionView?.isVisible = shouldShow
                // The primary action button is only shown for V2 outside the history view
                return if (shouldShow && fragment.viewModel.isV2() && !fragment.isHistoryOnly) {
                    // Showing goes through obtainActionBinding, while hiding reads actionBinding
                    // directly, so hiding does nothing when that binding is null.
                    fragment.obtainActionBinding()?.root?.show()
                } else {
                    fragment.actionBinding?.root?.hide()
                }
            }

            is ResetEvent -> {
                // Reset returns the screen to INIT and pauses voice playback; only V2 also clears
                // view model state.
                fragment.messageState = MessageState.INIT
                fragment.updateUpgradeButton()
                fragment.pauseVoice()
                if (fragment.viewModel.isV2()) {
                    fragment.viewModel.resetState()
                }
            }

            is ErrorResetEvent -> {
                // After an error, V2 consumes a tone lock trial before clearing state; V1 only
                // refreshes the upgrade button.
                if (fragment.viewModel.isV2()) {
                    fragment.consumeToneLockTrial()
                    fragment.viewModel.resetState()
                }
                fragment.updateUpgradeButton()
            }

            is OnUserTouch -> {
                // Taps in history mode are tracked as a history event; all other taps go to the
                // audio logger with the event's page.
                if (fragment.isHistoryOnly) {
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "history_tap_text_box",
                            params = EndpointParamsBuilder.build(event.endpoint, "type")
                        )
                    )
                } else {
                    AudioEventLogger.logTapInput(event.endpoint, event.page)
                }
            }

            is RetryPendingEvent -> {
                // The bottom container is hidden under the same V2, non-history condition that
                // StopVoiceEvent uses to show it again.
                if (fragment.viewModel.isV2() && !fragment.isHistoryOnly) {
                    fragment.binding?.bottomActionContainer?.hide()
                }
                // The caller gets pendingRephrase only when retryPendingRephrase() reports true,
                // and null otherwise.
                return if (fragment.retryPendingRephrase()) fragment.pendingRephrase else null
            }

            is StopVoiceEvent -> {
                // awaitingRephrase is cleared before the UI update, and voice input stops last
                // with the user-stop reason.
                fragment.awaitingRephrase = false
                if (fragment.viewModel.isV2() && !fragment.isHistoryOnly) {
                    fragment.binding?.bottomActionContainer?.show()
                    fragment.updateUpgradeButton()
                    fragment.showEmptyStateHint()
                } else {
                    fragment.updateCopyButtonVisibility()
                }
                fragment.stopVoiceInput("ON_STOP_VOICE_BY_USER")
            }

            is ToneSelectEvent -> {
                val params = event.params
                // STANDARD in any letter case is not counted as a tab click; any other tone is
                // counted.
                if (!params.tone.equals(WritingTone.STANDARD.value, ignoreCase = true)) {
                    AppUtilities.trackParaphraseTabClick()
                }
                fragment.selectTone(params.tone, params.length, params.style)
            }

            is InterruptedEvent -> {
                fragment.onInterruptedByAction(event.action)
            }

            is MoreTonesEvent -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "paraphrase_tone_more_tap",
                        params = mapOf(
                            "page_name" to PageScreen.PARAPHRASE_RESULT.value,
                            "usage_context" to UsageContext.IN_APP.value
                        )
                    )
                )
                fragment.showToneOptions(onDismiss = RephraseActions(fragment, 0))
            }

            is RatingRequestEvent -> {
                fragment.childFragmentManager.let { manager ->
                    val rating = event.rating
                    val trigger = PageScreen.PARAPHRASE_RESULT
                    // The sheet opens only while the manager has not saved state and no sheet with
                    // this tag exists, so repeated requests never stack sheets.
                    if (!manager.isStateSaved && manager.findFragmentByTag("ratting_bottom_sheet") == null) {
                        RatingBottomSheet().apply {
                            arguments = Bundle().apply {
                                putInt("rating_value", rating)
                                putString("entry_point", trigger.value)
                            }
                            show(manager, "ratting_bottom_sheet")
                        }
                    }
                }
            }

            is UnitHolder -> {
                // Recognised text comes back through RephraseVoiceCallback for this fragment.
                fragment.requestTextRecognition(
                    callback = RephraseVoiceCallback(fragment),
                    action = RephraseActions(fragment, 1),
                    endpoint = Endpoint.REPHRASE
                )
            }

            is OptionAddedEvent -> {
                fragment.viewModel.addOptionsToHistory(event.pair)
            }

            is ReplaceClickEvent -> {
                // The replace work runs in the fragment's lifecycle scope, so it is cancelled with
                // that lifecycle, and the Job goes back to the caller.
                return fragment.lifecycleScope.launch {
                    handleReplaceClickEvent(event, fragment)
                }
            }

            is ResultWidthEvent -> {
                // A null width hides the banner view; any width goes to showOrHideBanner, whose
                // buy-more callback opens the store.
                if (event.widthInDp == null) {
                    fragment.delegate?.view?.visibility = View.GONE
                } else {
                    fragment.showOrHideBanner(
                        bannerView = fragment.delegate?.view,
                        widthInDp = event.widthInDp,
                        onBuyMoreCallback = fun() {
                            fragment.openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                        }
                    )
                }
            }

            is RephraseRetryEvent -> {
                // Retry needs the current result to be a ResultWithOptionsEvent with params;
                // otherwise null is returned and nothing is recorded.
                val current = fragment.viewModel.uiState.value.result
                if (current !is ResultWithOptionsEvent) return null
                val pair = current.data?.params ?: return null
                // The retry is recorded with the current input, or an empty string, and its params
                // are returned for the caller to rerun.
                fragment.recordCount(fragment.delegate?.getInputText() ?: "", pair.tone, pair.length, pair.style, false)
                return pair
            }
        }
        // Every branch without its own return yields Unit.
        return Unit
    }
}
