// TEMP SCAFFOLD: stands in for the paraphrase options panel until the real panel is in the build; the lead reverts this.
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ParaphraseOptionsKeyboard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
