/*
 * Shows the stored auto-capitalization setting on the setup screen's switch and passes each later
 * toggle to trackAutoCapConfig, which saves and reports it.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun setupAutoCapitalizationSwitch(binding: FragmentKeyboardSetupBinding, fragment: KeyboardSetupFragment) {
    binding.switchAutoCapitalization.apply {
        // This is set before the listener is attached, so showing the stored state does not save
        // it or send an event.
        isChecked = KeyboardSettingHelper.isAutoCapitalization()
        setOnCheckedChangeListener { _, isChecked -> fragment.lifecycleScope.launch { trackAutoCapConfig(isChecked) } }
    }
}
