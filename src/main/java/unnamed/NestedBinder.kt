package unnamed

/** The paraphrase options opened from the paraphrase result, under the options bar; back returns to the result. */
class NestedBinder : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(TabTopbarBinder())
        binding.keyboardMain.hide()
        binding.keyboardParaphraseOptionsV2.show()
    }
}
