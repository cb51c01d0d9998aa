package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/** Replaces the request's host with the host of the configured base URL, keeping scheme, port and path. */
class HostRewriteInterceptor(
    @JvmField val trailBuilder: TrackListener,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val c = trailBuilder.baseUrl()
        // An empty base URL leaves the request untouched.
        if (c.length > 0) {
            // toHttpUrl throws IllegalArgumentException when the base URL is malformed.
            val url = request.url.newBuilder().host(c.toHttpUrl().host).build()
            // The request is rebuilt only when the host actually changes.
            if (url != request.url) {
                request = request.newBuilder().url(url).build()
            }
        }
        return chain.proceed(request)
    }
}
