/*
 * Wraps a gRPC client call so that, when it starts, the interceptor's credentials supply request
 * headers for the service's https URI. Those headers are merged into the call's headers before the
 * wrapped call starts. The interceptor caches the last header map and the Metadata built from it,
 * and every call sharing that interceptor shares that cache.
 */
package unnamed

import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status
import io.grpc.StatusException
import java.io.IOException
import java.net.URI

/**
 * Adds the interceptor's credentials (Authorization: Bearer ...) to the call's headers before it
 * starts. The metadata is rebuilt only when the credentials hand out different headers.
 */
class AuthorizingClientCall<ReqT, RespT>(
    private val interceptor: AuthInterceptor,
    private val next: Channel,
    private val method: MethodDescriptor<ReqT, RespT>,
    call: ClientCall<ReqT, RespT>,
) : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(call) {

    override fun start(responseListener: Listener<RespT>, headers: Metadata) {
        val metadata = try {
            // The credentials are fetched outside the lock, so a slow fetch does not hold up other
            // calls waiting on the cache.
            val headerMap = interceptor.credentials.getRequestMetadata(serviceUri())
            // Updating under the interceptor's lock keeps headerMap and metadata a matching pair
            // when several calls start at once.
            synchronized(interceptor) {
                if (interceptor.headerMap != headerMap || interceptor.metadata == null) {
                    interceptor.headerMap = headerMap
                    interceptor.metadata = interceptor.toMetadata(headerMap)
                }
                interceptor.metadata!!
            }
        } catch (e: IOException) {
            // The listener is closed with UNAUTHENTICATED and the wrapped call is never started.
            responseListener.onClose(Status.UNAUTHENTICATED.withCause(e), Metadata())
            return
        }
        headers.merge(metadata)
        super.start(responseListener, headers)
    }

    /** https://<authority>/<service>, the audience gRPC credentials are asked for. */
    private fun serviceUri(): URI {
        val authority = next.authority() ?: throw StatusException(Status.UNAUTHENTICATED.withDescription("Channel has no authority"))
        return URI("https", authority, "/" + MethodDescriptor.extractFullServiceName(method.fullMethodName), null, null)
    }
}
