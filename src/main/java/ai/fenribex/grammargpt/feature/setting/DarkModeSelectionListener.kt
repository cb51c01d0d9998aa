package ai.fenribex.grammargpt.feature.setting


class DarkModeSelectionListener(val fragment: SettingFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        // onDarkModeSelected launches in the view's lifecycleScope, cancelled with the view.
        fragment.onDarkModeSelected(value)
    }
}
