/*
 * Wraps a failure as a ResultState whose text reads Error(throwable=...).
 */
package unnamed

data class ErrorState3(
    val throwable: Throwable
) : ResultState() {
    override fun toString(): String {
        return "Error(throwable=$throwable)"
    }
}
