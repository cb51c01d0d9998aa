package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

class TranslateKeyboardBinder(
    val translateListener: LimitInfo?,
) : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        // Without a binding there is nothing to update.
        val binding = params.binding ?: return

        binding.reset()

        // The limit-aware top bar is used only when a listener exists; otherwise only the title is
        // shown.
        binding.keyboardTopBarV2.bind(
            translateListener?.let { listener ->
                TopbarLimitBinder(
                    isUserPremium = params.isPremium,
                    listener = listener,
                    endpoint = Endpoint.TRANSLATE,
                )
            } ?: TopbarDefaultBinder(
                resTitle = R.string.translate,
            ),
        )

        // The main keyboard is hidden while the translate panel is shown.
        binding.keyboardMain.hide()

        binding.keyboardTranslateV2.apply {
            show()
            refreshState()
            showResultText()
        }
    }
}
