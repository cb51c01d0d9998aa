/*
 * Holds a file's name, size and optional MIME type as one value.
 */
package unnamed

data class FileMetadata(val filename: String, val size: Long, val mimeType: String?)
