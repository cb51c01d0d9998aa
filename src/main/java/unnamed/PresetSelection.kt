package unnamed

import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

/**
 * Selection of a humanizer preset.
 */
data class PresetSelection(
    val type: HumanizerPreset,
) : LastUsedVoice() {
    /**
     * Replaces the data class default so the text reads Preset(...).
     */
    override fun toString(): String = "Preset(type=$type)"
}
