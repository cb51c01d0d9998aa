/*
 * Turns each result from the dictionary's result flow into screen updates and tracking on the
 * fragment. A ResultEffect hides the loading and keyboard, logs a success with its usage, shows
 * the result, stops the input's loading and then requests an interstitial ad. An ErrorEffect with
 * a non-null error is logged, hides the result and shows a message. Every other result is ignored.
 */
package ai.fenribex.grammargpt.feature.dictionary

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.AudioEventLogger
import unnamed.DictionaryViewModel
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.RephraseResult
import unnamed.ResultEffect
import unnamed.ViewUtils

class DictionaryResultCollector(
    private val fragment: DictionaryFragment,
    private val viewModel: DictionaryViewModel,
) : FlowCollector<RephraseResult> {

    override suspend fun emit(value: RephraseResult) {
        when (value) {
            is ResultEffect -> {
                fragment.hideLoading()
                fragment.hideKeyboard()
                AudioEventLogger.logSuccess(
                    UsageContext.IN_APP,
                    PageScreen.DICTIONARY_RESULT,
                    fragment.usageConfig.successValue,
                    Endpoint.DICTIONARY,
                    value.usage,
                    fragment.isPremiumUser(),
                    viewModel.inputText.orEmpty(),
                )
                fragment.setResultVisible(true)
                // binding may be null when the view is gone. In that case only stopLoading is
                // skipped, and the other steps still run.
                fragment.binding?.let { binding ->
                    binding.inputLayout.stopLoading()
                }
                // The ad is requested last, after the result is visible and the input has stopped
                // loading.
                fragment.showInterstitialAd(EventInterstitialAds.DICTIONARY_SCREEN)
            }

            is ErrorEffect -> {
                // A null error does nothing at all: no log, no hidden result, no message and no
                // stopLoading.
                value.error?.let { error ->
                    AudioEventLogger.logError(
                        fragment.context,
                        ErrorMessageMapper.getTrackingMessage(error, fragment.resources),
                        Endpoint.DICTIONARY,
                        UsageContext.IN_APP,
                        PageScreen.DICTIONARY_RESULT,
                        fragment.usageConfig.errorValue,
                        error,
                        fragment.isPremiumUser(),
                    )
                    fragment.setResultVisible(false)
                    fragment.binding?.let { binding ->
                        ViewUtils.showMessage(binding.root, ErrorMessageMapper.getDisplayMessage(error, fragment.resources))
                        binding.inputLayout.stopLoading()
                    }
                    // Focus is requested in a coroutine on the fragment's lifecycle scope, which
                    // reads binding again and does nothing if the view is gone by then.
                    fragment.lifecycleScope.launch {
                        fragment.binding?.root?.requestFocus()
                    }
                }
            }

            else -> Unit
        }
    }
}
