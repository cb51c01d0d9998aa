/*
 * Switches the keyboard to the paraphrase result view. The top bar gets a limit binder for the
 * rephrase endpoint when limit info is present, and otherwise a default binder titled with the
 * paraphrase string. The main keyboard is then hidden and the result panel shown.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

data class ParaphraseKeyboardBinder(
    val paraphraseService: LimitInfo? = null,
    val resetResult: Boolean = false
) : KeyboardBinder2 {

    override fun bind(params: KeyboardUiUpdateParams) {
        // Without a binding it returns and nothing on screen changes.
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(
            paraphraseService?.let { limitInfo ->
                TopbarLimitBinder(
                    params.isPremium,
                    limitInfo,
                    Endpoint.REPHRASE
                )
            } ?: TopbarDefaultBinder(R.string.paraphrase)
        )
        binding.keyboardMain.gone()
        with(binding.keyboardParaphraseResultV2) {
            show()
            // A stored result is rendered only when resetResult is true. The loading render always
            // runs after it.
            if (resetResult) renderIfResult()
            renderIfLoading()
        }
    }
}
