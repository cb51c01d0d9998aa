/*
 * Describes a named attachment by MIME type and byte length, with a StreamOpener for reading its
 * content.
 */
package unnamed

class StreamAttachment(
    val name: String,
    val mimeType: String,
    val length: Long,
    val openStream: StreamOpener
)
