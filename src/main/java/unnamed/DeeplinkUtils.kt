package unnamed

import android.net.Uri

object DeeplinkUtils {
    /**
     * The in-app path of a link: its deep_link_value, else its path, without the surrounding
     * slashes ("/promo/" gives "promo"). Null for no link.
     */
    fun getDeeplinkPath(uri: Uri?): String? {
        uri ?: return null
        val value = uri.getQueryParameter("deep_link_value")?.takeIf { it.isNotEmpty() } ?: uri.path ?: return null
        return value.removePrefix("/").removeSuffix("/").trim()
    }
}
