/*
 * Builds a TokenResult from a log with fixed -1, "error" and null arguments.
 */
package unnamed

data class ApiExecuteError(
    override val log: List<Any?>,
) : TokenResult(-1, "error", log, null)
