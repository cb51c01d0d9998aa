/*
 * A TapAction holding one CustomVoice, whose equality, hash code and string form all come from
 * that voice alone.
 */
package unnamed

class TapCustomAction(val voice: CustomVoice) : TapAction() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TapCustomAction) return false

        if (voice != other.voice) return false

        return true
    }

    override fun hashCode(): Int {
        return voice.hashCode()
    }

    override fun toString(): String {
        return "TapCustom(voice=$voice)"
    }
}
