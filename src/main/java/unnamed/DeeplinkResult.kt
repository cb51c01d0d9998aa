package unnamed

/** What the deferred deep link lookup produced. */
sealed interface DeeplinkResult

/** A link was found; url is its in-app path. */
data class DeeplinkSuccess(val url: String) : DeeplinkResult

/** The lookup ended without a link. */
object DeeplinkNotFound : DeeplinkResult
