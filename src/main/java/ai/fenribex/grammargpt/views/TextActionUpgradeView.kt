/*
 * Inflates the upgrade layout into this FrameLayout and gives the end label a link movement method
 * so links in its text respond to taps.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

class TextActionUpgradeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_text_action_upgrade_view, this)
        // The safe call skips setup when the inflated layout has no view with this id.
        findViewById<TextView>(R.id.txtLabelEnd)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            // Clicks on the label itself do nothing; links are handled by the movement method.
            setOnClickListener {
            }
        }
    }
}
