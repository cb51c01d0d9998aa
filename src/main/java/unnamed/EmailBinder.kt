package unnamed

/** The email composer in place of the keys, under the compose bar; back returns to the email tab. */
class EmailBinder : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(KeyboardTopbarStyler())
        binding.keyboardMain.hide()
        binding.keyboardComposeV2.show()
    }
}
