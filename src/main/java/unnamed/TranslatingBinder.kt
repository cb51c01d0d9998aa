package unnamed

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

/** The translate panel translating another tool's text; back drops the pending translation and returns to [previous]. */
class TranslatingBinder(val previous: KeyboardBinder2?) : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(KeyboardTopbarBinder(KeyboardTabFeature.TRANSLATE))
        binding.keyboardMain.hide()
        binding.keyboardTranslateV2.show()
    }
}
