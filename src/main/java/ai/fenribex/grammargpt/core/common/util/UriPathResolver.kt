/*
 * Turns an Android Uri into an absolute filesystem path string, or null when no path can be found.
 * resolve picks a strategy from the Uri's scheme and document authority: file Uris give their own
 * path, document Uris from the downloads, external storage and media providers go to their own
 * helpers, and any other content Uri falls back to a query of the _data column. The helpers share
 * two query routines. One reads _data, and the other builds a path from relative_path and display
 * name under the external storage root. Query exceptions are swallowed and turned into null.
 */
package ai.fenribex.grammargpt.core.common.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UriPathResolver {

    /**
     * Returns null both when the cursor lacks the column (index -1) and when the value is SQL
     * NULL, so callers can chain fallbacks with ?:.
     */
    private fun Cursor.getCursorString(name: String): String? {
        val columnIdx = getColumnIndex(name)
        return if (columnIdx >= 0 && !isNull(columnIdx)) getString(columnIdx) else null
    }

    // Returns the value of _data column
    private fun Context.getDataColumn(
        uri: Uri,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String? {
        // Only the first row is read, and the return inside use exits the whole function after the
        // cursor is closed. A failing query is caught by runCatching and falls through to null.
        runCatching {
            contentResolver
                .query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)
                ?.use {
                    return if (it.moveToFirst()) it.getCursorString(MediaStore.MediaColumns.DATA) else null
                }
        }
        return null
    }

    // Returns absolute storage path of composite id based on relative_path and _display_name columns
    private fun Context.getRelativeStoragePath(
        uri: Uri,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String? {
        val projection = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME)
        runCatching {
            contentResolver.query(uri, projection, selection, selectionArgs, null)?.use {
                if (it.moveToFirst()) {
                    // The relative path and name are joined with no separator, so a relative path
                    // of "Download/" and a name of "a.txt" give "<storage root>/Download/a.txt". A
                    // missing relative path leaves the file directly under the root.
                    val relativePath = it.getCursorString(MediaStore.MediaColumns.RELATIVE_PATH) ?: ""
                    val fileName = it.getCursorString(MediaStore.MediaColumns.DISPLAY_NAME)
                    return fileName?.let { name -> "${Environment.getExternalStorageDirectory()}/$relativePath$name" }
                }
            }
        }
        return null
    }

    /**
     * Runs on the IO dispatcher because the helpers make blocking content resolver queries. The
     * document check comes before the generic content check because document Uris also use the
     * content scheme, and an unknown document authority falls through to step 3.
     */
    suspend fun Context.resolve(uri: Uri): String? = withContext(Dispatchers.IO) {
        // 1. Direct file access
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return@withContext uri.path
        }

        // 2. Document-like Uris with known authority
        if (DocumentsContract.isDocumentUri(this@resolve, uri)) {
            when (uri.authority) {
                "com.android.providers.downloads.documents" -> return@withContext getDownloadsDocumentPath(uri)
                "com.android.externalstorage.documents" -> return@withContext getExternalStoragePath(uri)
                "com.android.providers.media.documents" -> return@withContext getMediaDocumentPath(uri)
            }
        }

        // 3. Query data column
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return@withContext getDataColumn(uri)
        }

        // All solutions failed
        return@withContext null
    }

    private fun Context.getDownloadsDocumentPath(uri: Uri): String? {
        val documentId = DocumentsContract.getDocumentId(uri)

        // The "id" is not necessarily a long (row number),
        // but might also be a "raw:/some/file/path" URL.
        if (documentId.startsWith("raw:")) {
            // For example, "raw:/storage/emulated/0/Download/a.pdf" yields
            // "/storage/emulated/0/Download/a.pdf".
            return documentId.removePrefix("raw:")
        }

        // The ID can also be of the form msf:NN, where NN is row-id.
        if (documentId.startsWith("msf:")) {
            // "msf:42" tries row 42 in the Downloads collection and then in the Files collection,
            // each first by _data and then by relative path, and the first non-null result wins. A
            // non-numeric suffix, or all four lookups failing, returns null without the fallbacks
            // below.
            documentId.removePrefix("msf:").toLongOrNull()?.let { rowId ->
                val contentUris = listOf(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    MediaStore.Files.getContentUri("external")
                )
                for (contentUri in contentUris) {
                    ContentUris.withAppendedId(contentUri, rowId).let { documentContentUri ->
                        getDataColumn(documentContentUri)?.let { return it }
                        getRelativeStoragePath(documentContentUri)?.let { return it }
                    }
                }
            }
            return null
        }

        // A numeric id is looked up in public_downloads. If that yields nothing, or the id is not
        // numeric, the document Uri itself is queried for _data and then for its relative path.
        return documentId.toLongOrNull()?.let { id ->
            ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"),
                id
            ).let { documentContentUri ->
                getDataColumn(documentContentUri)?.let { return it }
            }
        } ?: getDataColumn(uri) ?: getRelativeStoragePath(uri)
    }

    private fun getExternalStoragePath(uri: Uri): String? {
        // For example, "primary:Documents/a.txt" gives "<storage root>/Documents/a.txt". Any other
        // volume name yields null.
        return splitDocumentId(DocumentsContract.getDocumentId(uri))?.let { (storageName, name) ->
            if ("primary".equals(storageName, ignoreCase = true)) {
                "${Environment.getExternalStorageDirectory()}/$name"
            } else null
        }
    }

    private fun Context.getMediaDocumentPath(uri: Uri): String? {
        // For example, "image:57" queries the Images collection for _id 57. An unrecognised type
        // returns null from the whole method.
        return splitDocumentId(DocumentsContract.getDocumentId(uri))?.let { (type, id) ->
            val contentUri = when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                "document" -> MediaStore.Files.getContentUri("external")
                else -> return null
            }
            val selection = "${MediaStore.Files.FileColumns._ID}=?"
            val selectionArgs = arrayOf(id)
            getDataColumn(contentUri, selection, selectionArgs)
        }
    }

    private fun splitDocumentId(documentId: String): Pair<String, String>? {
        // Only the first colon splits, so "primary:a:b" becomes ("primary", "a:b"), while an id
        // with no colon gives null.
        val parts = documentId.split(":", limit = 2).also {
            if (it.size != 2) return null
        }
        return parts[0] to parts[1]
    }
}
