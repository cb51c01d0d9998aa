package unnamed

import ai.fenribex.grammargpt.models.RatingReviewConfig
import com.google.gson.Gson

/**
 * Parses a remote config value, by number: 0 the direct store display config, 25 the rating
 * review config, 26 the extend button config. An empty or malformed value gives null.
 */
class RemoteConfigParser(val code: Int) : (String) -> Any? {
    override fun invoke(json: String): Any? {
        if (json.isEmpty()) return null
        val type = when (code) {
            0 -> DirectStoreDisplayConfig::class.java
            25 -> RatingReviewConfig::class.java
            26 -> ExtendButtonConfig::class.java
            else -> throw IllegalArgumentException("No remote config parser $code")
        }
        return try {
            Gson().fromJson(json, type)
        } catch (_: Exception) {
            null
        }
    }
}
