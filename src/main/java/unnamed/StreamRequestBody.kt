/*
 * Adapts an attachment to an OkHttp body. Length and media type come from the attachment, and each
 * writeTo call opens a new stream, copies it fully, then closes it.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class StreamRequestBody(val content: StreamAttachment) : RequestBody() {
    override fun contentLength(): Long = content.length

    override fun contentType(): MediaType? {
        // Returns null when the MIME string cannot be parsed.
        return content.mimeType.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        content.openStream().source().use { source -> sink.writeAll(source) }
    }
}
