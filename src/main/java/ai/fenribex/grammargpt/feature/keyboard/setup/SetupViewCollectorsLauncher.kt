package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Starts the five coroutines that bind the setup sections and the suggest emoji switch.
 */
internal fun CoroutineScope.launchSetupViewCollectors(
    binding: FragmentKeyboardSetupBinding,
    fragment: KeyboardSetupFragment,
) {
    // Each binder runs in its own coroutine, so a suspending section does not hold up the others.
    // Results are never awaited.
    async { setupAutoCorrectSwitch(binding, fragment) }
    async { setupAutoCapitalizationSwitch(binding, fragment) }
    async { setupDoubleSpaceSwitch(binding, fragment) }
    async { setupHapticSwitch(binding, fragment) }
    async { bindSuggestEmojiSwitch(binding, fragment) }
}
