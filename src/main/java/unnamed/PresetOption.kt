/*
 * A selection of one humanizer preset, whose cache key is the preset's name after the prefix
 * preset:.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

data class PresetOption(val preset: HumanizerPreset) : HumanizerSelection() {
    override fun cacheKey(): String =
        "preset:${preset.name}"

    override fun toString(): String = "Preset(preset=$preset)"
}
