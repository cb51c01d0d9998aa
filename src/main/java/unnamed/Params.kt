/*
 * Bundles an input stream with its filename and FileKind as one value.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind
import java.io.InputStream

data class Params(
    val stream: InputStream,
    val filename: String,
    val kind: FileKind
)
