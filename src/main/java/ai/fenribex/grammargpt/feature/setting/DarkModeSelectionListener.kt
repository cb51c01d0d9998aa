package ai.fenribex.grammargpt.feature.setting

import androidx.lifecycle.lifecycleScope
import unnamed.CoroutineLauncher
import unnamed.MainDispatcher

class DarkModeSelectionListener(val fragment: SettingFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        // Launched in the fragment's lifecycleScope, which is cancelled once the fragment's
        // lifecycle is destroyed.
        CoroutineLauncher.launch(fragment.lifecycleScope, MainDispatcher.dispatcher, block = DarkModeSelectedBlock(value, fragment, null))
    }
}
