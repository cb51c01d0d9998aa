/*
 * Feeds each emission of the holder's flow to one collector bound to the given fragment,
 * suspending while it collects.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import unnamed.SharedFlowHolder

internal suspend fun RephraseFragment.collectRephraseResults(
    sharedFlowHolder: SharedFlowHolder,
    fragment: RephraseFragment,
) {
    sharedFlowHolder.flow.collect(RephraseResultCollector(fragment))
}
