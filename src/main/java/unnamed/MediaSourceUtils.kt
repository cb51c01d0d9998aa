package unnamed

import android.content.Context
import android.content.res.Resources
import android.net.Uri

/** Source checks for MediaRequest: web addresses, and android.resource URIs resolved to an id. */
object MediaSourceUtils {
    fun isUrl(source: String): Boolean = source.startsWith("http://") || source.startsWith("https://")

    /**
     * The resource id that an android.resource URI names (".../<id>" or ".../<type>/<name>"), or
     * null when the app has no such resource.
     */
    fun resolveResId(context: Context, uri: Uri): Int? {
        val segments = uri.pathSegments
        val id = when (segments.size) {
            1 -> segments[0].toIntOrNull() ?: return null
            2 -> context.resources.getIdentifier(segments[1], segments[0], uri.authority)
            else -> return null
        }
        return try {
            context.resources.getResourceName(id)
            id
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
