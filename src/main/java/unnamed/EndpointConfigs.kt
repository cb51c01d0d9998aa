package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen

/**
 * Endpoint settings from remote config (the merged AppUtilities.kt, out of the build, holds the
 * same member among unrelated ones).
 */
object AppUtilities {
    /** The create-voice analyze event's parameters: both inputs (cut to 99), which were given, their word counts. */
    @JvmStatic
    fun analyzeVoiceInput(description: String, sample: String): Map<String, String> {
        val type = when {
            description.isNotBlank() && sample.isNotBlank() -> "both"
            description.isNotBlank() -> "description"
            else -> "sample"
        }
        return mapOf(
            "value" to StringUtils2.truncate(99, "$description//$sample"),
            "type" to type,
            "word_input" to "description (${ai.fenribex.grammargpt.feature.humanizer.compose.countWords(description)}), sample (${ai.fenribex.grammargpt.feature.humanizer.compose.countWords(sample)})",
        )
    }

    /** The endpoint list of remote config's endpointConfig value; empty when it doesn't parse. */
    @JvmStatic
    fun endpointConfigs(): List<EndpointConfig> =
        runCatching { GsonHolder.getGson().fromJson(RemoteConfigs.endpointConfig.second.toString(), Array<EndpointConfig>::class.java)?.toList() }
            .getOrNull().orEmpty()

    /** The remote config entry named after the endpoint's key, or null. */
    @JvmStatic
    fun findEndpointConfig(endpoint: Endpoint): EndpointConfig? =
        endpointConfigs().find { it.name == endpoint.key }

    /** The character limits of the tools: the endpoint's limit for the tier (CommonUtils.getConfiguredValue), else its character_limit, else the default. */
    private fun configuredLimit(accurateLimit: Boolean, endpoint: Endpoint, default: Int): Int =
        CommonUtils.getConfiguredValue(accurateLimit, endpoint, findEndpointConfig(endpoint)?.characterLimit ?: default)

    @JvmStatic
    fun getGrammarLimit(accurateLimit: Boolean): Int =
        configuredLimit(accurateLimit, Endpoint.GRAMMAR, 1000)

    @JvmStatic
    fun getRephraseLimit(accurateLimit: Boolean): Int =
        configuredLimit(accurateLimit, Endpoint.REPHRASE, 2000)

    @JvmStatic
    fun getEmailLimit(accurateLimit: Boolean): Int =
        configuredLimit(accurateLimit, Endpoint.EMAIL, 2000)

    @JvmStatic
    fun getDictionaryLimit(accurateLimit: Boolean): Int =
        configuredLimit(accurateLimit, Endpoint.DICTIONARY, 2000)

    @JvmStatic
    fun getSynonymLimit(accurateLimit: Boolean): Int =
        configuredLimit(accurateLimit, Endpoint.SYNONYM, 2000)

    @JvmStatic
    fun getHumanizeLimit(accurateLimit: Boolean): Int =
        configuredLimit(accurateLimit, Endpoint.HUMANIZE, 1000)

    /** The translate character limit: remote config's limit for the translate endpoint, else 1000 (one limit for every tier). */
    @JvmStatic
    fun getTranslateLimit(accurateLimit: Boolean): Int =
        findEndpointConfig(Endpoint.TRANSLATE)?.characterLimit ?: 1000
    /** Reports a text scan whose recognition succeeded, for the tool that asked for it. */
    @JvmStatic
    fun trackScanCheckApiSuccess(endpoint: Endpoint) {
        Analytics.trackEvent(AnalyticsEvent("scan_check_api", mapOf("type" to endpoint.featureValue, "usage_context" to UsageContext.IN_APP.value, "status" to "success")))
    }

    /** Reports a text scan whose recognition failed, with the error. */
    @JvmStatic
    fun trackScanCheckApiFail(endpoint: Endpoint, error: String) {
        Analytics.trackEvent(AnalyticsEvent("scan_check_api", mapOf("type" to endpoint.featureValue, "usage_context" to UsageContext.IN_APP.value, "status" to "fail", "error" to error)))
    }

    /** A tap on a paraphrase suggestion chip of a result. */
    @JvmStatic
    fun trackParaphraseSuggestionTap(chipValue: String?, pageScreen: PageScreen) {
        val map = buildMap<String, String> {
            chipValue?.takeIf { it.isNotEmpty() }?.let { put("tone", it) }
            put("page_name", pageScreen.value)
            put("is_premium", PremiumManager.getInstance().isPremium().toString())
        }
        Analytics.trackEvent(AnalyticsEvent("result_tap_paraphrase_suggestion", map))
    }
}
