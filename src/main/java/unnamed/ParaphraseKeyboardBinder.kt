package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

class ParaphraseKeyboardBinder(
    val paraphraseService: LimitInfo? = null,
    val resetResult: Boolean = false
) : KeyboardBinder {

    override fun bind(params: KeyboardUiUpdateParams) {
        // Without a binding nothing is changed.
        val binding = params.binding ?: return
        binding.showChooseImageLayoutOnboard()
        binding.keyboardTopBarV2.applyState(
            paraphraseService?.let { limitInfo ->
                TopbarLimitBinder(
                    params.isPremium,
                    limitInfo,
                    Endpoint.REPHRASE
                )
            } ?: SplitSupportStatusHolder(
                R.string.paraphrase, 9, 0.toByte()
            )
        )
        binding.keyboardMain.gone()
        with(binding.keyboardParaphraseResultV2) {
            show()
            // A succeeded result is replayed before any loading state.
            if (resetResult) replayIfSucceeded()
            replayIfLoading()
        }
    }
}
