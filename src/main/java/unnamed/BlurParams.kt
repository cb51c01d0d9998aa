/*
 * Holds a tone label and purpose as one LockState, printed as Blur.
 */
package unnamed

public data class BlurParams(public val toneLabel: String, public val purpose: String) : LockState {
    override fun toString(): String {
        return "Blur(toneLabel=" + this.toneLabel + ", purpose=" + this.purpose + ')'
    }
}
