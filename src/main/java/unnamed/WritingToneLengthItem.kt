/*
 * Holds one option label, two separate selection flags and an optional tone type.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.model.ParaphraseToneType

data class WritingToneLengthItem(
    val option: String,
    val isOptionSelected: Boolean,
    val isItemSelected: Boolean,
    val toneType: ParaphraseToneType?
)
