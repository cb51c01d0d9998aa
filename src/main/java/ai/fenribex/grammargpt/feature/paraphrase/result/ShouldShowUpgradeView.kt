/*
 * Decides whether to show the upgrade view by deferring entirely to isLimitReached.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

private fun RephraseFragment.shouldShowUpgradeView(): Boolean {
    return isLimitReached()
}
