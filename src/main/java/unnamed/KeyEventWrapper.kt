/*
 * Wraps a platform KeyEvent and forwards equality, hashing and toString to it, so wrappers of
 * equal events compare equal.
 */
package unnamed

import android.view.KeyEvent

internal class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean {
        if (other !is KeyEventWrapper) return false
        return this.nativeKeyEvent == other.nativeKeyEvent
    }

    override fun hashCode(): Int {
        return nativeKeyEvent.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
