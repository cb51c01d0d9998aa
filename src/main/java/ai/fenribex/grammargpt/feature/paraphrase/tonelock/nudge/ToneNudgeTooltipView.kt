/*
 * Inflates the tone nudge tooltip layout straight into this vertical LinearLayout, so the view
 * itself is the root that holds the layout's children.
 */
package ai.fenribex.grammargpt.feature.paraphrase.tonelock.nudge

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

class ToneNudgeTooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_tone_nudge_tooltip, this, true)
    }
}
