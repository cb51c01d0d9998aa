package ai.fenribex.grammargpt.feature.keyboard.ui.adapter

/** How ChipAdapter lays chips out: filling grid columns, or wrapping to their text in a flexbox. */
enum class ChipMode { GRID, FLEX_WRAP }
