/*
 * Runnable for two steps of a tone nudge on a paraphrase result, where the constructor's argument
 * order picks the step. The constructor that takes the horizontal view first sets mode 1. That
 * mode scrolls the view to the item's tone and passes a ScrollCompletionCallback built from the
 * same three objects. The constructor that takes the result view first sets mode 0. That mode
 * shows the wavy border and tooltip and locks horizontal scrolling.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2

class ParaphraseScrollTask : Runnable {
    val mode: Int

    val horizontalView: ParaphraseHorizontalViewV2

    val item: ToneNudge

    val resultView: ParaphraseResultView

    constructor(
        resultView: ParaphraseResultView,
        item: ToneNudge,
        horizontalView: ParaphraseHorizontalViewV2
    ) {
        this.mode = 0
        this.resultView = resultView
        this.item = item
        this.horizontalView = horizontalView
    }

    constructor(
        horizontalView: ParaphraseHorizontalViewV2,
        item: ToneNudge,
        resultView: ParaphraseResultView
    ) {
        this.mode = 1
        this.horizontalView = horizontalView
        this.item = item
        this.resultView = resultView
    }

    override fun run() {

        when (mode) {
            0 -> {
                val text = resultView.state
                // The nudge is shown only if the result view's state still equals this item when
                // the task runs; otherwise nothing happens.
                if (text == item) {
                    resultView.showWavyBorder(item.tone)
                    resultView.showToneNudgeTooltip(item.tone)
                    horizontalView.setHorizontalScrollLocked(true)
                }
            }
            else -> {
                ParaphraseResultView.DEFAULT_FLAG
                val callback = ScrollCompletionCallback(horizontalView, item, resultView)
                ParaphraseHorizontalViewV2.DEFAULT_FLAG
                horizontalView.scrollToTone(
                    item.tone,
                    20,
                    callback
                )
            }
        }
    }
}
