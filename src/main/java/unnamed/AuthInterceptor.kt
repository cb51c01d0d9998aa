/*
 * Intercepts outgoing gRPC calls by wrapping each new call in an AuthorizingClientCall, which
 * receives this interceptor, the next channel, the method and the real call. The interceptor holds
 * OAuth2 credentials and mutable headerMap and metadata fields, and toMetadata converts a header
 * map into gRPC Metadata with ASCII-marshalled keys.
 */
package unnamed

import com.google.auth.oauth2.OAuth2Credentials
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.Metadata
import io.grpc.MethodDescriptor

class AuthInterceptor(mCredentials: OAuth2Credentials) : ClientInterceptor {
    @JvmField
    val credentials: OAuth2Credentials
    @JvmField
    var headerMap: Map<String, List<String>>? = null
    @JvmField
    var metadata: Metadata? = null
    override fun <ReqT, RespT> interceptCall(
        method: MethodDescriptor<ReqT, RespT>, options: CallOptions?,
        next: Channel
    ): ClientCall<ReqT, RespT> {
        // The real call is created from the next channel with the options unchanged; the wrapper
        // gets both the call and the channel.
        val call = next.newCall(method, options)
        return AuthorizingClientCall(this, next, method, call)
    }

    // Converts request metadata headers into gRPC metadata; keys without values are skipped.
    fun toMetadata(headerMap: Map<String, List<String>>?): Metadata {
        val metadata = Metadata()
        if (headerMap != null) {
            for (metadataKey in headerMap.keys) {
                // gRPC validates the key name here, so an illegal header name throws instead of
                // being skipped.
                val key = Metadata.Key.of(metadataKey, Metadata.ASCII_STRING_MARSHALLER)
                val values = headerMap[metadataKey]
                if (values != null) {
                    for (value in values) {
                        // put appends, so a key with several values produces several entries in
                        // list order.
                        metadata.put(key, value)
                    }
                }
            }
        }
        return metadata
    }

    init {
        this.credentials = mCredentials
    }
}
