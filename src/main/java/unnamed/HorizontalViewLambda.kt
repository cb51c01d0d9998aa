/*
 * Adapts ParaphraseHorizontalViewV2 to a one-argument lambda. Kind 0 forwards ParaphraseOptions to
 * the view's optionListener, if one is set, and returns Unit. Other kinds look up a tone string's
 * ChipState through toneChipStateProvider.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.ChipState
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2

class HorizontalViewLambda(
    private val onNewIssue: ParaphraseHorizontalViewV2,
    private val tokenKind: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (tokenKind) {
            0 -> {
                val p0 = p0 as ParaphraseOptions

                val view = onNewIssue
                view.optionListener?.onOptionSelected(p0)
                Unit
            }
            else -> {
                val p0 = p0 as String
                val newIssue = p0

                val view = onNewIssue
                view.toneChipStateProvider(newIssue) as ChipState
            }
        }
    }
}
