/*
 * Pairs the rephrase character limit with a flag telling whether remote config selects paraphrase
 * version 2.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import unnamed.FeatureConfigProvider
import unnamed.isVersion2
import unnamed.toVersion

internal fun limitAndParaphraseFlag(isPremium: Boolean): Pair<Int, Boolean> {
    val limit = characterLimit(isPremium)
    val config = FeatureConfigProvider.remoteConfig()
    // A missing remote config passes null into toVersion.
    val isV2 = toVersion(config?.paraphraseVersion).isVersion2()
    return limit to isV2
}
