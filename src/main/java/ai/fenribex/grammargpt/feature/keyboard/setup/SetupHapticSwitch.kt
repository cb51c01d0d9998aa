/*
 * Shows the stored haptic feedback setting on its setup switch and passes later toggles to
 * trackHapticFeedbackConfig through the fragment's lifecycle scope.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun setupHapticSwitch(binding: FragmentKeyboardSetupBinding, fragment: KeyboardSetupFragment) {
    binding.switchHapticFeedback.apply {
        isChecked = KeyboardSettingHelper.isHapticFeedbackTurnOn()
        // Each toggle starts its own coroutine with the switch's new checked state, and that work
        // stops when the fragment's lifecycle is destroyed.
        setOnCheckedChangeListener { _, isChecked -> fragment.lifecycleScope.launch { trackHapticFeedbackConfig(isChecked) } }
    }
}
