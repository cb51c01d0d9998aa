/*
 * Immutable carrier of a paraphrase result for navigation, compared and hashed over all ten
 * constructor properties; version defaults to V2, isToneLocked to false and trialConsumedTone to
 * null.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion

/**
 * toneLockFlow has no default, so callers that skip the defaulted parameters before it must pass
 * it by name.
 */
data class ParaphraseNavigationResult(
    val historyId: Long,
    val paraphraseResult: String?,
    val userInput: String?,
    val tone: String?,
    val length: String?,
    val specify: String?,
    val version: FeatureVersion = FeatureVersion.V2,
    val isToneLocked: Boolean = false,
    val toneLockFlow: String?,
    val trialConsumedTone: String? = null
) : ParaphraseConfigBase() {
    override fun toString(): String {
        return "NavigateToParaphraseResult(historyId=$historyId, paraphraseResult=$paraphraseResult, " +
            "userInput=$userInput, tone=$tone, length=$length, specify=$specify, version=$version, " +
            "isToneLocked=$isToneLocked, toneLockFlow=$toneLockFlow, trialConsumedTone=$trialConsumedTone)"
    }
}
