/*
 * Creates fetchers only for http and https Uris. For those it passes the Uri string, the request
 * options, the call factory and the disk cache to coil's fetcher. Every other scheme returns null.
 */
package unnamed

import android.net.Uri

class UriFetcherFactory(
    val callFactory: LazyValue<Any?>,
    val diskCache: LazyValue<Any?>
) : DataFetcherFactory {
    override fun create(data: Any, options: ImageRequestDefaults): DataFetcher? {
        // Data that is not a Uri throws a ClassCastException.
        val url = data as Uri
        if (url.scheme == "http" || url.scheme == "https") {
            val fetcher = (coil.fetch.a(
                url.toString(),
                options,
                callFactory,
                diskCache
            ))

            return fetcher
        }
        return null
    }
}
