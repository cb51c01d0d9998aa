package unnamed

/** The menu of the keyboard's tools in place of the keys, under the app icon. */
class TabFeatureBinder : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        KeyboardLayoutHelper.prepare(binding)
        binding.keyboardTopBarV2.applyState(TopbarBinder())
        binding.keyboardMain.hide()
        binding.keyboardMainMenuV2.show()
    }
}
