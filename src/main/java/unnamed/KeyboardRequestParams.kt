/*
 * Carries one keyboard request: its state plus optional text, correction info and the character
 * range it applies to.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState

class KeyboardRequestParams(
    val state: KeyboardRequestState,
    val text: String? = null,
    val correction: LimitInfo? = null,
    val range: IntRange? = null,
)
