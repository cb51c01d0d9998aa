/*
 * Forwards paraphrase options to the fragment's delegate, and does nothing when no delegate is
 * returned.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import unnamed.ParaphraseOptions

internal class RephraseBindResultHandler(private val fragment: RephraseFragment) {
    suspend fun handle(options: ParaphraseOptions) {
        fragment.getOrCreateDelegate()?.onOptions(options)
    }
}
