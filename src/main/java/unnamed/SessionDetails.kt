/*
 * Wraps a single session identifier in a value type with structural equality.
 */
package unnamed

data class SessionDetails(
    val sessionId: String,
)
