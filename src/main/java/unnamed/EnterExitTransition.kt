/*
 * Describes a transition by its start and end states; matches is true only when both given
 * EnterExitState values equal them.
 */
package unnamed

import androidx.compose.animation.EnterExitState

interface EnterExitTransition {

    fun matches(
        initialState: EnterExitState,
        targetState: EnterExitState
    ): Boolean = initialState == this.initialState && targetState == this.targetState

    val initialState: Any?
    val targetState: Any?
}
