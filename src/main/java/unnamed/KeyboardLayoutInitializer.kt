/*
 * Switches the keyboard to its language-selection screen for translation. The top bar shows the
 * translate tab with the select-language title, the main keys are hidden, and the language panel
 * is shown.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

class KeyboardLayoutInitializer(val enabled: Boolean) : KeyboardBinder2 {

    override fun bind(params: KeyboardUiUpdateParams) {

        // Without a binding, nothing is changed.
        val binding = params.binding ?: return

        KeyboardLayoutHelper.prepare(binding)

        val topBarConfig = KeyboardTopbarBinder(
            KeyboardTabFeature.TRANSLATE,
            R.string.select_language,
            true
        )
        binding.keyboardTopBarV2.applyState(topBarConfig)

        ViewUtils.hide(binding.keyboardMain)
        ViewUtils.show(binding.keyboardTranslateLanguageV2)
    }
}
