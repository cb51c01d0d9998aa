/*
 * Data state that holds the Throwable behind a failure.
 */
package unnamed

class ErrorState(val error: Throwable): DataState()
