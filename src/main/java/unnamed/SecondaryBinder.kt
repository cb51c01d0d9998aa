package unnamed

/** The email options in place of the keys, under the compose bar (its settings button opens them); back returns to the keys. */
class SecondaryBinder : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(KeyboardTopbarStyler())
        binding.keyboardMain.hide()
        binding.keyboardComposeOptionsV2.show()
    }
}
