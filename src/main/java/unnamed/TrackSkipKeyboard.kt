/*
 * A stateless ComposableCallback: every instance equals every other, shares one fixed hash code
 * and prints as TrackSkip.
 */
package unnamed

public class TrackSkipKeyboard : ComposableCallback {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is TrackSkipKeyboard
    }

    override fun hashCode(): Int = 1903591079

    override fun toString(): String = "TrackSkip(skipPage=skip_keyboard)"
}
