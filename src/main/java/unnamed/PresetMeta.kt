/*
 * Pairs a humanizer preset with its title and subtitle resource ids.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

internal data class PresetMeta(
    val preset: HumanizerPreset,
    val titleRes: Int,
    val subtitleRes: Int
)
