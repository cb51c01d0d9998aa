/*
 * Encodes the text to bytes once at construction, using the content type's charset or UTF-8 when
 * none resolves; the length is the byte count, so "é" in UTF-8 gives 2.
 */
package unnamed

class TextContent(val text: String, private val contentType: MediaType2) : BinaryPayload() {
    private val bytes: ByteArray

    init {
        val charset = CharsetResolver.charset(contentType) ?: Charsets.UTF_8
        this.bytes = StringEncoder.encode(text, charset)
    }

    override fun getContentLength(): Long = bytes.size.toLong()
    override fun getContentType(): MediaType2 = contentType
    override fun getBytes(): ByteArray = bytes
    override fun toString(): String {
        return "TextContent[$contentType] \"${StringUtils2.take(30, text)}\""
    }
}
