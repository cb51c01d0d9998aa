package ai.fenribex.grammargpt.feature.grammar

import unnamed.CustomVoice

/**
 * Forwards a [CustomVoice] emission to the fragment's result view.
 */
internal class VoiceDraftHandler(
    private val fragment: GrammarCheckFragment,
) {
    suspend fun handle(value: CustomVoice) {
        // The result view is created on demand; if none is available, the voice value is dropped.
        val resultView = fragment.getOrCreateResultView()
        if (resultView != null) {
            resultView.setUserVoice(value)
        }
    }
}
