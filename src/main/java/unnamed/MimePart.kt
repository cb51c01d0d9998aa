/*
 * Normalises a MIME part's headers; keys must be lowercase, since lookups are case-sensitive.
 * "Text/HTML; charset=utf-8" gives mimeType "text/html", "<a1>" gives contentId "a1", and a
 * missing content-type gives empty strings.
 */
package unnamed

import java.util.LinkedHashMap

class MimePart(headers: LinkedHashMap<String, String>, val body: String) {
    val contentType: String = headers["content-type"] ?: ""
    val mimeType: String = contentType.split(';').first().trim().lowercase()
    val contentTransferEncoding: String =
        (headers["content-transfer-encoding"] ?: "").trim().lowercase()
    val contentLocation: String? = headers["content-location"]?.trim()

    // Content ID should also be trimmed of the surrounding angle brackets
    val contentId: String? = headers["content-id"]?.trim()?.removePrefix("<")?.removeSuffix(">")
}
