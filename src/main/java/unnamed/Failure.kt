/*
 * Represents the failed outcome of a Result, carrying the exception that caused it.
 */
package unnamed

data class Failure<T>(val error: Exception) : Result<T>() {
    override fun toString(): String = "Fail(error=$error)"
}
