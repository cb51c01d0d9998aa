package ai.fenribex.grammargpt.feature.synonym

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.RephraseResult
import unnamed.ResultEffect
import unnamed.ViewUtils

class SynonymEventCollector(val fragment: SynonymFragment) : FlowCollector<RephraseResult> {
    override suspend fun emit(value: RephraseResult) {
        // On a result, the input is given back before the interstitial is shown.
        // (The original also logged the API success to tracking, in no copy; not tracked here.)
        if (value is ResultEffect) {
            fragment.binding?.layoutInput?.enableInput()
            fragment.showInterstitialAd(EventInterstitialAds.SYNONYM_SCREEN)
            return
        }

        if (value is ErrorEffect) {
            // An error with no message is dropped: the result state and input are left as they were.
            val message = value.error ?: return
            // The toast and input reset need the view. If the binding is gone they are skipped,
            // but error handling still runs.
            fragment.binding?.let { binding ->
                ViewUtils.showToast(binding.root, ErrorMessageMapper.toUserMessage(message, fragment.resources))
                binding.layoutInput.enableInput()
            }
            fragment.lifecycleScope.launch { fragment.handleError() }
        }
    }
}
