package ai.fenribex.grammargpt.models

/**
 * Result of a deep-link lookup: a found value, nothing, or an error.
 */
sealed class DeepLinkResult {
    data class Found(val value: String) : DeepLinkResult()
    object NotFound : DeepLinkResult()
    data class Error(val status: String, val error: String?) : DeepLinkResult()
}
