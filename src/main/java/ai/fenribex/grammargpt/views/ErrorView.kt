/*
 * Inflates layout_error_view into this frame and wires its close control to hide the whole view
 * with GONE, which also frees the space it took in the layout.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    private var contentView: TextView? = null

    init {
        View.inflate(context, R.layout.layout_error_view, this)

        // A layout without imgClose simply gets no close handler.
        findViewById<View>(R.id.imgClose)?.setOnClickListener {
            visibility = View.GONE
        }
        contentView = findViewById(R.id.txtContent)
    }
}
