/*
 * Executor decorator that forwards each request to its delegate and wraps the response in
 * ResponseTimeout carrying timeoutMillis. Instances compare equal when both delegate and timeout
 * match, and hashCode combines the same two values.
 */
package unnamed

class TimeoutDecorator(val delegate: BaseExecutor, val timeoutMillis: Long) : Executor2 {

        override fun execute(e: Request2): Response2 {
            return ResponseTimeout(delegate.execute(e), timeoutMillis)
        }


        override fun equals(other: Any?): Boolean {
            return other is TimeoutDecorator && other.timeoutMillis == timeoutMillis && other.delegate == delegate
        }

        override fun hashCode(): Int {
            return (delegate.hashCode() * 31 + timeoutMillis.hashCode())
        }



}
