/*
 * Keyboard event that carries a MessageState; two events are equal exactly when their states are
 * equal, and the hash follows the state.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState

class ActionStateChangedEvent(val state: MessageState) : KeyboardEvent2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionStateChangedEvent) return false
        return state == other.state
    }

    override fun hashCode(): Int = state.hashCode()
    override fun toString(): String = "OnActionStateChanged(state=$state)"
}
