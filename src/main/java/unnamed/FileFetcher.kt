/*
 * Fetches an image from a local file by wrapping its path in a system file-system source and
 * marking the result as read from disk.
 */
package unnamed

import android.webkit.MimeTypeMap
import coil.decode.DataSource
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import java.io.File

class FileFetcher(
    val file: File,
) : ImageFetcher {

    override suspend fun fetch(): Any {
        return SourceFetchResult(
            PathImageSource(
                file.toOkioPath(),
                FileSystem.SYSTEM,
                null,
                null,
            ),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                file.name.substringAfterLast('.', missingDelimiterValue = "")
            ),
            DataSource.DISK,
        )
    }
}
