/*
 * A FileAction carrying the extraction progress percent for the item named by id.
 */
package unnamed

data class FileExtractProgress(
    val id: String,
    val percent: Int,
) : FileAction()
