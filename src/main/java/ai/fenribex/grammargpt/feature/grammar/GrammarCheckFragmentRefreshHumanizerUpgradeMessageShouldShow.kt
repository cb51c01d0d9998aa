/*
 * Whether the humanizer upgrade message shows depends only on the upgrade-needed check.
 */
package ai.fenribex.grammargpt.feature.grammar

private fun GrammarCheckFragment.shouldShow(): Boolean = isHumanizerUpgradeNeeded()
