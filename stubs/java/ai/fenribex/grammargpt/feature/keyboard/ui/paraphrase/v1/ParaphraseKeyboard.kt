// TEMP SCAFFOLD: stands in for the paraphrase panel (v1) until the real panel is in the build; the lead reverts this.
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ParaphraseKeyboard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
