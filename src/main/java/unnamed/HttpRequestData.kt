/*
 * Holds the parts of an HTTP request and derives attributeKeys from a map kept in its attributes.
 */
package unnamed

import io.ktor.http.Url

class HttpRequestData(
    val url: Url,
    val method: HttpMethodValue,
    val headers: HeadersMap,
    val body: PayloadBase,
    val executionContext: Job,
    val attributes: ConcurrentAttributes,
) {
    /**
     * Falls back to an empty set when getOrNull returns null.
     */
    val attributeKeys: Set<Any> = attributes.getOrNull(RequestAttributeKeys.mapKey)?.keys ?: emptySet()

    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
