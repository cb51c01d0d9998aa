package unnamed

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

/** The fix panel's result in place of the keys; back returns to [previous], the tool it was opened from, or to the keys. */
class FeatureResultBinder(val previous: KeyboardBinder2?) : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(KeyboardTopbarBinder(KeyboardTabFeature.GRAMMAR_CHECK))
        binding.keyboardMain.hide()
        binding.keyboardFixResultV2.show()
    }
}
