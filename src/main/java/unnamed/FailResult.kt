/*
 * Wraps an ApiException as the failing case of Result3; equality, hash code and text all come only
 * from that error, so two instances holding equal errors compare equal.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.exception.ApiException

public class FailResult(error: ApiException) : Result3() {
    public final val error: ApiException

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailResult) return false
        if (error != other.error) return false
        return true
    }

    public override fun hashCode(): Int = error.hashCode()

    public override fun toString(): String = "Fail(error=$error)"

    init {
        this.error = error
    }
}
