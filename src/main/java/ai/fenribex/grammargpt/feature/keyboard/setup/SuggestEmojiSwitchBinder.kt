package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper

/**
 * Binds the suggest emoji switch: sets the initial checked state and a toggle listener.
 */
internal suspend fun bindSuggestEmojiSwitch(
    binding: FragmentKeyboardSetupBinding,
    fragment: KeyboardSetupFragment,
) {
    binding.switchSuggestEmoji.apply {
        // Set the checked state before attaching the listener, so setting the initial value does
        // not fire a toggle.
        isChecked = KeyboardSettingHelper.isSuggestEmoji()
        setOnCheckedChangeListener(KeyboardSetupToggleListener(fragment, 4))
    }
}
