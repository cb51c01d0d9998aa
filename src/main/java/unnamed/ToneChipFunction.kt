/*
 * Maps a tone chip's text to its ChipState through the adapter's chipStateProvider. Every
 * tokenKind value follows the same path, so the kind does not change the result.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.ChipState

class ToneChipFunction(
    private val onNewIssue: ToneChipAdapter,
    private val tokenKind: Int,
) : (String) -> ChipState {
    override fun invoke(chipText: String): ChipState {
        val tone: String = chipText
        return when (this.tokenKind) {
            0 -> {

                return this.onNewIssue.chipStateProvider(tone) as ChipState
            }

            1 -> {

                return this.onNewIssue.chipStateProvider(tone) as ChipState
            }

            else -> {
                return this.onNewIssue.chipStateProvider(tone) as ChipState
            }
        }
    }
}
