/*
 * Converts one input value into another form chosen by kind. Kind 0 wraps a byte array in a
 * ByteBuffer, 1 turns an absolute file or schemeless Uri into a File, and 2 renders an HttpUrl as
 * a string. Kinds 3 and 4 produce android.resource Uris carrying a numeric resource id, and any
 * other kind parses a string as a Uri. A null result means that kind does not handle the input.
 */
package unnamed

import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl

class ByteDataMapper(
    val kind: Int
) {

    fun map(data: Any, options: ImageRequestDefaults): Any? {
        return when (kind) {
            0 -> {
                ByteBuffer.wrap(data as ByteArray)
            }

            1 -> {
                data as Uri
                // Uris that URIUtil.isAssetUri accepts yield null.
                if (URIUtil.isAssetUri(data)) {
                    null
                } else {
                    val scheme = data.scheme
                    // Only a missing or file scheme with an absolute path of at least one segment
                    // becomes a File; everything else yields null.
                    if ((scheme == null || scheme == "file") && (data.path ?: "").startsWith('/') && data.pathSegments.firstOrNull() != null) {
                        // Drop the scheme so that only the path is used for the file.
                        val path = if (data.scheme != null) data.buildUpon().scheme(null).build() else data
                        val file = File(path.toString())
                        return file
                    } else {
                        return null
                    }
                }
            }

            2 -> {
                data as HttpUrl
                val httpUrlString = data.toString()
                return httpUrlString
            }

            3 -> {
                val context = options.context
                val resourceId = (data as Number).toInt()
                try {
                    // An id that has no entry name, or that throws NotFoundException, yields null
                    // instead of a Uri.
                    if (context.resources.getResourceEntryName(resourceId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                return Uri.parse("android.resource://" + context.packageName + "/" + resourceId)
            }

            4 -> {
                data as Uri
                if (data.scheme == "android.resource") {
                    val authority = data.authority
                    // The path must have exactly two segments, type then entry name; a path of
                    // drawable/icon is looked up as getIdentifier("icon", "drawable", authority).
                    if (authority != null && !authority.isBlank() && data.pathSegments.size == 2) {
                        val packageName = data.authority ?: ""
                        val resources = options.context.packageManager.getResourcesForApplication(packageName)
                        val pathSegments = data.pathSegments
                        val type = pathSegments[0]
                        val identifier = resources.getIdentifier(pathSegments[1], type, packageName)
                        // An unknown name gives identifier 0, and check then throws
                        // IllegalStateException.
                        check(identifier != 0) { "Invalid android.resource URI: $data" }
                        return Uri.parse("android.resource://" + packageName + "/" + identifier)
                    }
                }
                return null
            }

            else -> {
                val uri = Uri.parse(data as String)
                return uri
            }
        }
    }

}
