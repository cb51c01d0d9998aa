package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class TextActionUpgradeView : FrameLayout {
    /**
     * Layout inflation calls this two-argument constructor, which passes a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Passing this as the root attaches the layout's children to this frame, so the
        // findViewById below can reach them.
        View.inflate(context, R.layout.layout_text_action_upgrade_view, this)
        // region View
        findViewById<TextView>(R.id.txtLabelEnd)?.also {
            it.movementMethod = LinkMovementMethod.getInstance() // Enable clickable links
            // Clicks on the label itself do nothing; links are handled by the movement method.
            it.setOnClickListener { }
        }

        // endregion
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}
