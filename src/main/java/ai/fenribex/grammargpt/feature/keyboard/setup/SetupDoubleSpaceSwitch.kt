/*
 * Mirrors the stored double-space-period setting onto the setup switch and sends each user toggle
 * to trackDoubleSpaceConfig to be saved and reported.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun setupDoubleSpaceSwitch(binding: FragmentKeyboardSetupBinding, fragment: KeyboardSetupFragment) {
    binding.switchSpacePeriod.apply {
        // The switch is filled before the listener exists, so this assignment does not count as a
        // user change.
        isChecked = KeyboardSettingHelper.isDoubleSpacePeriodsTurnOn()
        setOnCheckedChangeListener { _, isChecked -> fragment.lifecycleScope.launch { trackDoubleSpaceConfig(isChecked) } }
    }
}
