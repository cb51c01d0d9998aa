/*
 * Reports whether the fragment says its limit is reached.
 */
package ai.fenribex.grammargpt.feature.home

fun checkLimitedMessage(fragment: FeatureHomeFragment): Boolean = fragment.isLimitReached()
