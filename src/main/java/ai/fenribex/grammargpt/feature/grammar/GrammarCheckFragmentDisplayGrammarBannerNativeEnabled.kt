/*
 * Reads the native-ads flag from remote config; a missing config or setting counts as disabled.
 */
package ai.fenribex.grammargpt.feature.grammar

import unnamed.RemoteConfigs

internal fun GrammarCheckFragment.nativeEnabled(): Boolean {
    return RemoteConfigs.adsConfig?.nativeAds?.enabled ?: false
}
