/*
 * Collects HumanizerEvent values from the humanizer screen and turns each one into a call on the
 * owning HumanizerFragment. Most branches forward directly to a fragment method. HumanizeRequested
 * runs the request for premium users or those with usage left, and otherwise picks rewarded ads or
 * the direct store from remote config. ViewResult clears the result and asks non-premium users for
 * a review.
 */
package ai.fenribex.grammargpt.feature.humanizer

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.ExtensionUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.CopyText
import unnamed.DeferredAction3
import unnamed.DismissKeyboard
import unnamed.DispatchFunction
import unnamed.ErrorEvent
import unnamed.GrammarResultHandler
import unnamed.HumanizeButtonClicked
import unnamed.HumanizeLimitReached
import unnamed.HumanizeRequested
import unnamed.HumanizerEvent
import unnamed.LimitCheckRequested
import unnamed.PasteFromClipboard
import unnamed.PauseVoiceRequested
import unnamed.RemoteConfigs
import unnamed.TextRecognitionRequested
import unnamed.UpgradeClicked
import unnamed.ViewResult

class HumanizerEventCollector(
    private val fragment: HumanizerFragment,
) : FlowCollector<HumanizerEvent> {

    override suspend fun emit(event: HumanizerEvent) {
        when (event) {
            // The paste is launched in the fragment's lifecycleScope, so emit returns at once and
            // the paste is cancelled along with that scope.
            PasteFromClipboard -> fragment.lifecycleScope.launch { fragment.pasteClipboardIntoInput() }
            TextRecognitionRequested -> {
                fragment.requestTextRecognition(fragment.upgradeListener, DeferredAction3(fragment, 9), Endpoint.HUMANIZE)
            }

            UpgradeClicked -> fragment.onUpgradeClick()
            // With no focused view in the activity, the fragment's root view is used instead; if
            // binding is also null, nothing is posted.
            DismissKeyboard -> {
                val currentFocus = fragment.activity?.currentFocus
                if (currentFocus == null) {
                    fragment.binding?.root?.let { ExtensionUtils.postRunnable(it) }
                } else {
                    ExtensionUtils.postRunnable(currentFocus)
                }
            }

            is CopyText -> fragment.copyToClipboard(event.text)
            is ErrorEvent -> Unit
            PauseVoiceRequested -> fragment.pauseVoice()
            LimitCheckRequested -> fragment.showLimitIfExceeded(
                fragment.viewModel.uiState.value.inputText,
                Endpoint.HUMANIZE,
                PageScreen.HUMANIZER,
            )

            HumanizeRequested -> {
                // For a non-premium user, only a usageCount above 0 passes; for example, isPremium
                // false and usageCount 0 goes to the ads-or-store branch.
                if (fragment.isPremium || fragment.usageCount > 0) {
                    val pageName = PageScreen.HUMANIZER
                    Analytics.trackEvent(AnalyticsEvent("humanize_check", mapOf("page_name" to pageName.value)))
                    fragment.viewModel.humanize()
                } else {
                    val itemStoreConfig = RemoteConfigs.itemStoreConfig
                    val rewardedAdsConfig = RemoteConfigs.dailyRewardedAdsConfig
                    // A missing rewarded-ads config counts as false, so the user is sent to the
                    // direct store with LIMIT as the source.
                    if (rewardedAdsConfig?.displayRewardedAds == true) {
                        fragment.startFeature(Endpoint.HUMANIZE.featureValue)
                    } else {
                        fragment.showDirectStore(DirectStoreFrom.LIMIT, Endpoint.HUMANIZE, GrammarResultHandler(fragment, 1))
                    }
                }
            }

            ViewResult -> {
                fragment.clearResult()
                // clearResult runs for every user, while only non-premium users get the review
                // request.
                if (!fragment.isPremium) {
                    fragment.requestReview()
                }
                fragment.logEvent("when view humanizer result")
            }

            HumanizeButtonClicked -> fragment.onHumanizeClick()
            // This path opens the store with HUMANIZE_LIMIT as the source, while the
            // HumanizeRequested path uses LIMIT.
            HumanizeLimitReached -> fragment.openDirectStore(
                DirectStoreFrom.HUMANIZE_LIMIT,
                DispatchFunction(14),
            )
        }
    }
}
