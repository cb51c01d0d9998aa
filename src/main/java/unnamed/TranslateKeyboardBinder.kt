/*
 * Switches the keyboard to the translate view, and does nothing without a binding. The top bar
 * uses a TopbarLimitBinder for TRANSLATE when translateListener is set, or the plain translate
 * title otherwise. The main keyboard is then hidden, and the translate panel is shown and
 * refreshed.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

class TranslateKeyboardBinder(
    val translateListener: LimitInfo?,
) : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return

        KeyboardLayoutHelper.prepare(binding)

        binding.keyboardTopBarV2.applyState(
            translateListener?.let { listener ->
                TopbarLimitBinder(
                    params.isPremium,
                    listener,
                    Endpoint.TRANSLATE,
                )
            } ?: TopbarDefaultBinder(
                resTitle = R.string.translate,
            ),
        )

        binding.keyboardMain.hide()

        binding.keyboardTranslateV2.apply {
            show()
            refreshIfLoading()
            showResultText()
        }
    }
}
