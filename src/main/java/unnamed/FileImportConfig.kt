/*
 * Import limits: allowed file kinds (every kind by default), maximum byte size and thumbnail size.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind

data class FileImportConfig(
    val allowedKinds: Set<FileKind> = FileKind.entries.toSet(),
    val maxFileSizeBytes: Long = 10_000_000,
    val thumbnailSizeDp: Float = 100f
)
