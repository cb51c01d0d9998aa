/*
 * Lock state carrying a tone; two nudges are equal, and hash alike, exactly when their tone
 * strings are equal.
 */
package unnamed

data class ToneNudge(val tone: String) : LockState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToneNudge) return false

        if (tone != other.tone) return false

        return true
    }

    override fun hashCode(): Int {
        return tone.hashCode()
    }

    override fun toString(): String {
        return "Nudge(tone=$tone)"
    }
}
