package ai.fenribex.grammargpt.feature.synonym

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AudioEventLogger
import unnamed.CoroutineLauncher
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.RephraseResult2
import unnamed.ResultEffect
import unnamed.ViewUtils

class SynonymEventCollector(val fragment: SynonymFragment) : FlowCollector<RephraseResult2> {
    override suspend fun emit(value: RephraseResult2) {
        // On a result, loading is cleared and success is logged against the antonym or synonym
        // endpoint, matching the request type. Input is then finished before the interstitial is
        // shown.
        if (value is ResultEffect) {
            fragment.hideLoading()
            fragment.onResultReceived()
            val endpoint = if (fragment.viewModel.requestType == WordRelationsRequestType.ANTONYM) Endpoint.ANTONYM else Endpoint.SYNONYM
            AudioEventLogger.logApiSuccessDefaults(UsageContext.IN_APP, PageScreen.WORD_RELATIONS_RESULT, fragment.params.resultCode, endpoint, value.result, fragment.isPremium(), fragment.binding?.layoutInput?.input)
            fragment.updateResultState(true)
            fragment.binding?.layoutInput?.finishRequest()
            fragment.showInterstitialAd(EventInterstitialAds.SYNONYM_SCREEN)
            return
        }

        if (value is ErrorEffect) {
            // An error with no message is dropped: nothing is logged, and the result state and
            // input are left as they were.
            val message = value.error ?: return
            AudioEventLogger.logApiErrorDefaults(fragment.context, ErrorMessageMapper.toErrorKey(message, fragment.resources), Endpoint.SYNONYM, UsageContext.IN_APP, PageScreen.WORD_RELATIONS_RESULT, fragment.params.errorCode, message, fragment.isPremium())
            fragment.updateResultState(false)
            // The toast and input reset need the view. If the binding is gone they are skipped,
            // but logging and error handling still run.
            fragment.binding?.let { binding ->
                ViewUtils.showToast(binding.root, ErrorMessageMapper.toUserMessage(message, fragment.resources))
                binding.layoutInput.finishRequest()
            }
            CoroutineLauncher.launch(fragment.lifecycleScope, block = HandleErrorLambda(null, fragment))
        }
    }
}
