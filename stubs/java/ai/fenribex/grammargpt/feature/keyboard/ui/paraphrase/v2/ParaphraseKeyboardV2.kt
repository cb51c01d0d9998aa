// TEMP SCAFFOLD: stands in for the paraphrase result panel until the real panel is in the build; the lead reverts this.
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ParaphraseKeyboardV2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun startParaphrase(userInput: String, suggestionLengthRange: IntRange?, onRequest: (Any) -> Unit) {}

    fun startParaphraseWithLength(
        userInput: String,
        suggestionLengthRange: IntRange?,
        tone: WritingTone,
        length: WritingLength = WritingLength.NORMAL,
        onRequest: (Any) -> Unit
    ) {}

    fun updatePremium(isPremium: Boolean) {}
}
