package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.KeyboardVersion
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding

/** What a keyboard state is shown with: the window's views, the keyboard version, premium. */
data class KeyboardUiUpdateParams(
    val binding: LayoutKeyboardBinding?,
    val keyboardVersion: KeyboardVersion,
    val isPremium: Boolean,
    val exceedsTextLabel: CharSequence? = null,
)
