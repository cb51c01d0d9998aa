/*
 * Holds a deeplink's path, its type and whether it timed out.
 */
package unnamed

data class DeeplinkMeta(
    val path: String?,
    val dlType: String,
    val isTimeout: Boolean
)
