/*
 * Turns each effect emitted by the grammar check screen into calls on the owning
 * GrammarCheckFragment, its grammarViewModel, analytics and navigation. A single when over the
 * effect subtype does the dispatch. Most branches forward one value to a fragment or view model
 * method. A few first work out a MessageState from the result view and then refresh the action
 * button, and one builds the bundle for the expand screen. The handler keeps no state of its own:
 * messageState, nativeAd, binding and the view model all belong to the fragment.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding

import android.os.Bundle

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.ActionVisibility
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppUtilities
import unnamed.BaseCheckItem
import unnamed.CheckFreeUsage
import unnamed.CheckUsageLimit
import unnamed.ClearEmptyResult
import unnamed.CopyText
import unnamed.ExpandNavigation
import unnamed.GrammarAction
import unnamed.GrammarCheck
import unnamed.InputOverLimit
import unnamed.HumanizeCrossWithVoice
import unnamed.LoadNativeAd
import unnamed.Paraphrase
import unnamed.ParaphraseAction
import unnamed.ResetState
import unnamed.RewardResult
import unnamed.SelectError
import unnamed.SetGrammarResult
import unnamed.SetToneLock
import unnamed.ShowGrammarBanner
import unnamed.ShowHumanizeDirectStore
import unnamed.StopVoice
import unnamed.TextCallbackEvent
import unnamed.TextChangeEvent
import unnamed.TextRecognitionListener
import unnamed.TextToSpeech
import unnamed.CommonUtils
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult

/**
 * Implementing Function1 lets an instance be passed wherever a (BaseCheckItem) -> Any? callback is
 * expected.
 */
class GrammarCheckEffectHandler(
    val fragment: GrammarCheckFragment
) : Function1<BaseCheckItem, Any?> {
    /**
     * Returns Unit by falling through to the end, with two exceptions: CopyText returns null when
     * the fragment has no context, and RewardResult returns whatever handleRewardResult yields.
     */
    override fun invoke(effect: BaseCheckItem): Any? {
        when (effect) {
            is ActionVisibility -> {
                // If getOrCreateResultView returns null, the comparison is null == 0, which is
                // false, so the state becomes TYPING rather than INIT.
                val selectionEmpty =
                    fragment.getOrCreateResultView()?.getUserInputLength() == 0
                fragment.messageState = if (selectionEmpty) {
                    MessageState.INIT
                } else {
                    MessageState.TYPING
                }
                (fragment.binding as FragmentCheckGrammarV2Binding?)?.actionView?.isVisible =
                    effect.visible
                // This runs after messageState is assigned, so the button reflects the state just
                // computed.
                fragment.updateActionButton(fragment.messageState)
            }

            is ShowGrammarBanner -> {
                fragment.getOrCreateResultView()?.also { resultView ->
                    fragment.showOrHideBanner(resultView.getBannerAdsContainer(), effect.adSlot) {}
                }
            }

            is LoadNativeAd -> {
                // A load starts only while the fragment holds no ad. If the result view or its
                // native ad slot is missing, invoke returns Unit before any load starts.
                if (fragment.nativeAd == null) {
                    val adView = fragment.getOrCreateResultView()?.getNativeAdsView() ?: return Unit
                    fragment.loadNativeAd(
                        screen = NativeAdScreen.GRAMMAR,
                        pageName = "GRAMMAR_RESULT"
                    ) {
                        // The callback may deliver null, in which case the ad view is left as it
                        // was.
                        it?.let { ad -> adView.setNativeAd(ad) }
                    }
                }
            }

            is InputOverLimit -> {
                fragment.emitShowLimitPopupEvent(Endpoint.GRAMMAR, PageScreen.GRAMMAR_RESULT, effect.length)
            }

            is GrammarAction -> {
                fragment.handleGrammarAction(effect.action)
            }

            is GrammarCheck -> {
                // Voice input is stopped whether or not runWithUsageLimit goes on to run the
                // submission.
                fragment.stopVoiceInput("ON_INTERRUPT_BY_ACTION")
                fragment.runWithUsageLimit {
                    fragment.submitInput(effect.input)
                }
            }

            is Paraphrase -> {
                AppUtilities.trackParaphraseSuggestionTap(
                    effect.tone, PageScreen.GRAMMAR_RESULT
                )
                // A null specify is sent as an empty string.
                fragment.paraphraseInput(effect.style, effect.tone, effect.length, effect.specify.orEmpty())
            }

            is SelectError -> {
                fragment.grammarViewModel.setErrorSelected(effect.error)
            }

            is SetGrammarResult -> {
                fragment.grammarViewModel.updateGrammarResultState(effect.result)
            }

            is TextChangeEvent -> {
                // The branches are tested in order, so empty text always gives INIT. SUCCESS needs
                // a result view that is not processing and has non-empty result content. For
                // example, non-empty text with the view still processing falls through to TYPING,
                // and so does a null result view.
                fragment.messageState = when {
                    effect.isEmpty -> MessageState.INIT
                    fragment.getOrCreateResultView()?.isProcessing() == false &&
                        fragment.getOrCreateResultView()?.getResultContent()?.isEmpty() == false -> MessageState.SUCCESS
                    else -> MessageState.TYPING
                }
                fragment.updateActionButton(fragment.messageState)
                // Every text change is stored here, in both versions.
                fragment.grammarViewModel.humanizedText = effect.text
                if (fragment.grammarViewModel.isVersionTwo()) {
                    fragment.pauseVoice()
                    // The V2 input is read-only while a result shows, so a change there is a
                    // correction applied: the result now belongs to this text.
                    fragment.grammarViewModel.updateGrammarInput(effect.text)
                }
                // When the input is cleared, the counters are reset, and in V2 the result state is
                // dropped as well.
                if (effect.isEmpty) {
                    fragment.resetCounters()
                    if (fragment.grammarViewModel.isVersionTwo()) {
                        fragment.grammarViewModel.updateGrammarResultState(null)
                    }
                }
            }

            is CopyText -> {
                // Without a context nothing is copied and invoke returns null instead of Unit.
                val context = fragment.context ?: return null
                // If the context is gone by this point, the message falls back to an empty string.
                CommonUtils.copyToClipboard(context, effect.text, fragment.context?.getString(R.string.your_prompt_copied) ?: "")
            }

            is TextToSpeech -> {
                fragment.speakText(effect.text)
            }

            is ExpandNavigation -> {
                val vm = fragment.grammarViewModel
                val bundle = Bundle().apply {
                    putString("INPUT", effect.input)
                    // In V2 with no formatted result, the effect's own result is sent under the V2
                    // type. In every other case the formatted result is preferred. For example, V1
                    // with formattedResult "" sends effect.result as OUTPUT with TYPE
                    // GRAMMAR_CHECK.
                    if (vm.isVersionTwo() && vm.formattedResult.isNullOrEmpty()) {
                        putString("OUTPUT", effect.result)
                        putString("TYPE", "GRAMMAR_CHECK_V2")
                    } else {
                        putString("OUTPUT", vm.formattedResult.orEmpty().ifEmpty { effect.result })
                        putString("TYPE", "GRAMMAR_CHECK")
                    }
                    // The effect's explanation wins. Otherwise the explanation comes from a
                    // detailed result in the current UI state, and when neither exists, the
                    // EXPLANATION key is left out of the bundle.
                    val explanation =
                        effect.explanation ?: (fragment.grammarViewModel.uiState.value.result as? GrammarResult.GrammarResultDetailed)?.result?.explanation

                    explanation?.let {
                        putString("EXPLANATION", it)
                    }
                }
                val endpoint = Endpoint.GRAMMAR
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "result_tap_expand",
                        mapOf("type" to endpoint.featureValue)
                    )
                )
                fragment.navigateById(
                    R.id.grammar_fragment_to_expand_output_fragment, bundle
                )
            }

            is RewardResult -> {
                // Returns early, so the caller receives the fragment's reward result rather than
                // Unit.
                return fragment.handleRewardResult()
            }

            is StopVoice -> {
                fragment.stopVoiceInput(effect.logSource)
                fragment.updateActionButton(fragment.messageState)
            }

            is CheckUsageLimit -> {
                // Text recognized from the request is submitted, with null treated as an empty
                // string. The second argument opens the direct store with LIMIT_UPGRADE.
                fragment.requestTextRecognition(
                    object : TextRecognitionListener {
                        override fun onTextRecognized(text: String?) = fragment.submitInput(text.orEmpty())
                    },
                    { fragment.showDirectStore(DirectStoreFrom.LIMIT_UPGRADE) },
                    Endpoint.GRAMMAR
                )
            }

            is ClearEmptyResult -> {
                val content = fragment.grammarViewModel.uiState.value.result
                // Only a detailed result with zero errors is cleared. Any other result type, or
                // one that has errors, stays in place.
                if (content is GrammarResult.GrammarResultDetailed && content.result.errors.isEmpty()) {
                    fragment.grammarViewModel.updateGrammarResultState(null)
                }
            }

            is ResetState -> {
                fragment.messageState = MessageState.INIT
            }

            is ParaphraseAction -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "result_tap_paraphrase_advance",
                        mapOf("usage_context" to UsageContext.IN_APP.value)
                    )
                )
                fragment.navigateById(
                    R.id.grammar_fragment_to_cross_paraphrase, Bundle().apply {
                        // The bundle carries only the cross-paraphrase flag; no input or result
                        // text is passed to the destination.
                        putBoolean("key_cross_paraphrase", true)
                    }
                )
            }

            is CheckFreeUsage -> {
                // Premium users get no store. For others, the store's source depends on whether
                // free usage is enabled.
                if (!fragment.isPremium()) {
                    if (FreeUsageFragment.isFreeUsageEnabled()) {
                        fragment.showDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                    } else {
                        fragment.showDirectStore(DirectStoreFrom.LIMIT_UPGRADE)
                    }
                }
            }

            is SetToneLock -> {
                fragment.grammarViewModel.setToneLocked(effect.locked)
            }

            is HumanizeCrossWithVoice -> {
                fragment.humanizeSuggestion(effect.input, effect.voice)
            }

            is TextCallbackEvent -> {
                // Unlike HumanizeCrossWithVoice, this path passes no voice.
                fragment.humanizeSuggestion(effect.input, null)
            }

            // This branch matches ShowHumanizeDirectStore by equality rather than with is, so it
            // works for a single object instance.
            ShowHumanizeDirectStore -> {
                fragment.showHumanizeDirectStore(true)
            }
        }
        // Every branch that does not return early ends here.
        return Unit
    }
}
