/*
 * Shows the stored auto-correct setting on the setup switch and hands every later change of the
 * switch to trackAutoCorrectConfig.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun setupAutoCorrectSwitch(binding: FragmentKeyboardSetupBinding, fragment: KeyboardSetupFragment) {
    binding.switchAutoCorrect.apply {
        isChecked = KeyboardSettingHelper.isAutoCorrectTurnOn()
        // The fragment's lifecycleScope is used because the tracker is suspend, and the work it
        // launches is cancelled once the fragment's lifecycle is destroyed.
        setOnCheckedChangeListener { _, isChecked -> fragment.lifecycleScope.launch { trackAutoCorrectConfig(isChecked) } }
    }
}
