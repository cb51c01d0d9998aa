/*
 * Request data for a paraphrase endpoint: optional tone, length and specify text plus a cache
 * flag.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

internal data class ParaphraseRequest2(
    val endpoint: Endpoint,
    val tone: String?,
    val length: String?,
    val specify: String?,
    val usingCache: Boolean
) : EndpointRequest() {

    /**
     * Covers all five constructor fields, matching the data class equals, so equal requests hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = tone?.hashCode() ?: 0
        result = result * 31 + (length?.hashCode() ?: 0)
        result = result * 31 + (specify?.hashCode() ?: 0)
        result = result * 31 + usingCache.hashCode()
        return result * 31 + endpoint.hashCode()
    }

    override fun toString(): String =
        "Paraphrase(tone=$tone, length=$length, specify=$specify, usingCache=$usingCache, endpoint=$endpoint)"
}
