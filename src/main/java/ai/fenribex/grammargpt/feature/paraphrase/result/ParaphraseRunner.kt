/*
 * Runs one paraphrase request for RephraseFragment when invoked as a plain function. It first lets
 * the fragment stop the run at the usage limit. Otherwise it marks the fragment as processing and
 * cancels pending delegate work. It then either shows a cached result or stores the chosen tone,
 * length and style on the view model and launches a V1 or V2 request on the IO dispatcher.
 * Tracking and pausing voice come after that branch, so they run on both the cached and the
 * network path.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.tracking.ParaphraseTrigger
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.DialectSelection

internal class ParaphraseRunner(
    private val fragment: RephraseFragment,
    private val input: String,
    private val tone: String,
    private val length: String,
    private val style: String?,
    private val useCached: Boolean,
) : () -> Unit {

    override fun invoke() {
        // When this returns true the run ends here, before any state change, cancellation or
        // tracking.
        if (fragment.showLimitIfExceeded(
                input = input,
                endpoint = Endpoint.REPHRASE,
                pageFrom = PageScreen.PARAPHRASE_RESULT
            )
        ) return
        fragment.messageState = MessageState.PROCESSING
        fragment.delegate?.cancelPending()
        fragment.viewModel.let { vm ->
            // ── Cache check ──
            val cached = if (useCached) vm.getCachedResultForDialect(tone, length, style ?: "") else null
            // The lookup uses an empty string for a null style, while showResult gets the original
            // nullable style; a hit leaves the selection fields below as they were.
            if (cached != null) {
                vm.showResult(tone, length, style, cached)
            } else {
                // ── API call ──
                vm.selectedTone = tone
                vm.selectedLength = length
                vm.selectedExtra = style
                vm.paraphraseTrigger = ParaphraseTrigger.MANUAL

                val vp = vm.toneLockStatus
                // pendingRequest keeps the current tone lock status only when the gate reports the
                // chosen tone as locked for it; otherwise it is cleared to null.
                vm.pendingRequest = if (ParaphraseToneLockGate.isLocked(vp, tone)) vp else null

                if (vm.isV2()) {
                    // V2 needs dialectState to hold a DialectSelection here; the dialect is read
                    // on the calling thread before the IO launch.
                    val dialect = (vm.dialectState.value as DialectSelection).dialect
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        executeParaphraseV2(vm, input, tone, length, style, dialect, false)
                    }
                } else {
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        executeParaphraseV1(vm, input, tone, length, style)
                    }
                }
            }

            // ── Cleanup + tracking ──
            val toneCode = RephraseFragment.toneToCode(tone)
            val dialectSelection = vm.dialectFlow.flow.value
            // Dialect fields reach analytics only when isNewFeatureEnabled is true; otherwise the
            // dialect code, source and trigger are all sent as null.
            val dialectVal = if (fragment.viewModel.isNewFeatureEnabled()) {
                dialectSelection
            } else {
                null
            }
            Analytics.trackParaphraseCheck(
                UsageContext.IN_APP,
                PageScreen.PARAPHRASE_RESULT,
                tone,
                length,
                style,
                toneCode,
                dialectVal?.dialect?.code,
                dialectVal?.source?.name?.lowercase(),
                if (dialectVal != null) ParaphraseTrigger.MANUAL.value else null
            )
            fragment.pauseVoice()
        }
    }
}
