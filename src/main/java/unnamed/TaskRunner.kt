/*
 * Contract for running a labelled suspend block and returning its result.
 */
package unnamed

interface TaskRunner {
    suspend fun <R> execute(label: String, block: suspend () -> R): R
}
