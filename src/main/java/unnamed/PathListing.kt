/*
 * Lists directory entries that match the glob "*", closing the stream after copying them into a
 * list.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path

open class PathListing : PathListingBase(0) {
    companion object {
        @JvmStatic
        fun listDirectory(directory: Path): List<Path> =
            Files.newDirectoryStream(directory, "*").use { stream ->
                stream.toList()
            }
    }
}
