/*
 * Decides whether a failed request is retried: timeout failures follow retryOnTimeout, and any
 * other failure is retried unless the original cause is a CancellationException.
 */
package unnamed

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class RetryOnCancellationPredicate(@JvmField val retryOnTimeout: Boolean) :
    Function3<RetryContext, RequestBuilder, Throwable, Boolean> {
    override fun invoke(context: RetryContext, request: RequestBuilder, cause: Throwable): Boolean {
        val unwrapped = ExceptionUtils.unwrapCancellation(cause)
        return if (unwrapped !is HttpRequestTimeoutException &&
            unwrapped !is ConnectTimeoutException &&
            unwrapped !is SocketTimeoutException
        ) {
            // Tests the cause as received, not the unwrapped one.
            cause !is CancellationException
        } else {
            retryOnTimeout
        }
    }
}
