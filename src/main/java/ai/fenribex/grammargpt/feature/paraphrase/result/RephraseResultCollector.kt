/*
 * Reacts to each rephrase result the fragment emits, taking one of two paths. A result effect
 * drives the post-success flow: interstitial ad, nudge, success counter, review prompt, loading
 * off, the keyboard intro check and a success log. An error effect logs the failure and stops
 * loading. If no result has been shown yet, it also shows a snackbar, resets the delegate and,
 * unless the new feature is enabled, closes the screen.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.AudioEventLogger
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.KeyboardIntroPopupChecker
import unnamed.RephraseResult
import unnamed.ResultEffect
import unnamed.showSnackbar

class RephraseResultCollector(
    private val fragment: RephraseFragment,
) : FlowCollector<RephraseResult> {
    override suspend fun emit(value: RephraseResult) {
        when (value) {
            is ResultEffect -> {
                fragment.showInterstitialAd(EventInterstitialAds.REPHRASE_SCREEN)
                fragment.scheduleNudgeAfterInterstitial()
                fragment.incrementApiSuccessCount()
                fragment.requestReview()
                fragment.setLoading(false)
                KeyboardIntroPopupChecker.checkIntroPopupEligibility(fragment.contentDelegate?.getInputText())
                fragment.logEvent("when view result screen")
                AudioEventLogger.logApiSuccess(
                    UsageContext.IN_APP,
                    PageScreen.PARAPHRASE_RESULT,
                    fragment.counters.success,
                    Endpoint.REPHRASE,
                    value.usage,
                    fragment.isPremium(),
                    fragment.contentDelegate?.getInputText(),
                    fragment.getToneCode(),
                    if (fragment.getViewModel().isNewFeatureEnabled()) fragment.getViewModel().paraphraseTrigger.value else null
                )
            }

            is ErrorEffect -> {
                // An error effect carrying no error is ignored completely: nothing is logged and
                // loading is not turned off.
                val error = value.error ?: return
                AudioEventLogger.logApiError(
                    fragment.context,
                    ErrorMessageMapper.toErrorKey(error, fragment.resources),
                    Endpoint.REPHRASE,
                    UsageContext.IN_APP,
                    PageScreen.PARAPHRASE_RESULT,
                    fragment.counters.error,
                    error,
                    fragment.isPremium(),
                    fragment.getToneCode(),
                    if (fragment.getViewModel().isNewFeatureEnabled()) fragment.getViewModel().paraphraseTrigger.value else null
                )
                fragment.setLoading(false)
                // With a result already on screen, the error only logs and stops loading, so the
                // earlier result stays visible.
                if (fragment.getViewModel().resultFlow.value == null) {
                    // A null binding means the view is gone, so the snackbar, reset and finish are
                    // all skipped.
                    fragment.binding?.let { binding ->
                        binding.rootView.showSnackbar(
                            ErrorMessageMapper.toUserMessage(
                                error,
                                fragment.resources
                            )
                        )
                        fragment.getOrCreateDelegate()?.reset()

                        // The finish runs in the fragment's lifecycle scope, which is cancelled
                        // when that lifecycle is destroyed; with the new feature enabled, the
                        // screen stays open after the reset.
                        fragment.lifecycleScope.launch {
                            if (!fragment.getViewModel().isNewFeatureEnabled()) {
                                fragment.finishScreen()
                            }
                        }
                    }
                }
            }
        }
    }
}
