/*
 * Inflates an error layout directly into this FrameLayout and lets its close icon hide the whole
 * view by setting it to GONE.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class ErrorView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, defaultValue)

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        inflate(context, R.layout.layout_error_view, this)
        val imgClose = findViewById<View>(R.id.imgClose)
        // The safe call skips wiring the close action when the layout has no imgClose.
        imgClose?.setOnClickListener { visibility = View.GONE }
        val txtContent = findViewById<TextView>(R.id.txtContent)
    }

    companion object {
        private const val defaultValue: Int = 0
    }
}
