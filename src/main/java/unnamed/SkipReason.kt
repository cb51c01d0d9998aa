/*
 * Skip result that carries a reason string. Two SkipReason values are equal when their reasons
 * match, hashCode follows the reason, and toString prints Skip(reason=...).
 */
package unnamed

class SkipReason(
    val reason: String
) : SkipResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SkipReason) {
            return false
        }
        if (reason != other.reason) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun toString(): String {
        return "Skip(reason=$reason)"
    }
}
