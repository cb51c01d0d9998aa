/*
 * Picks each writing tool's version from remote config. Gson fills one version name per tool,
 * isVersion compares a tool's name with a FeatureVersion, and getFeatureVersion tries the
 * FeatureVersion entries in declaration order and takes the first match. A tool with no name, an
 * unmatched name, or an endpoint outside these six falls back to V1.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import com.google.gson.annotations.SerializedName

/** Which version of each writing tool remote config turns on (key featureVersionConfig). */
data class FeatureVersionConfig(
    @SerializedName("grammarVersion")
    val grammarVersion: String? = null,
    @SerializedName("paraphraseVersion")
    val paraphraseVersion: String? = null,
    @SerializedName("emailVersion")
    val emailVersion: String? = null,
    @SerializedName("dictionaryVersion")
    val dictionaryVersion: String? = null,
    @SerializedName("synonymVersion")
    val synonymVersion: String? = null,
    @SerializedName("antonymVersion")
    val antonymVersion: String? = null,
)

/**
 * True only when the endpoint's name is set and equals the version's enum name ignoring case, so
 * "v1" matches V1; a null name gives false.
 */
fun FeatureVersionConfig.isVersion(endpoint: Endpoint, version: FeatureVersion): Boolean {
    return when (endpoint) {
        Endpoint.GRAMMAR -> grammarVersion?.equals(version.name, ignoreCase = true) ?: false
        // The REPHRASE endpoint reads paraphraseVersion.
        Endpoint.REPHRASE -> paraphraseVersion?.equals(version.name, ignoreCase = true) ?: false
        Endpoint.DICTIONARY -> dictionaryVersion?.equals(version.name, ignoreCase = true) ?: false
        Endpoint.EMAIL -> emailVersion?.equals(version.name, ignoreCase = true) ?: false
        Endpoint.SYNONYM -> synonymVersion?.equals(version.name, ignoreCase = true) ?: false
        Endpoint.ANTONYM -> antonymVersion?.equals(version.name, ignoreCase = true) ?: false
        else -> false
    }
}

/** The version remote config sets for [endpoint]; V1 when none is set or the name is unknown. */
fun getFeatureVersion(config: FeatureVersionConfig, endpoint: Endpoint): FeatureVersion =
    FeatureVersion.entries.firstOrNull { config.isVersion(endpoint, it) } ?: FeatureVersion.V1
