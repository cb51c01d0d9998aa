/*
 * Tints an image view from a layout attribute: both constructors read the initColor attribute and
 * apply it as a SRC_ATOP colour filter, so the colour covers the drawable's opaque pixels.
 */
package co.solvaza.library.views.customs

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import co.solvaza.library.R

class AppImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        applyAttributes(context, attrs)
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Without an attribute set no filter is set at all; with one, a missing initColor falls
        // back to the library's transparent colour.
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.AppImageView, 0, 0)
        try {
            val colorFilter = a.getColor(R.styleable.AppImageView_initColor, ContextCompat.getColor(context, R.color.transparent))
            setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP)
        } finally {
            // Recycling in finally frees the TypedArray even when reading the colour throws.
            a.recycle()
        }
    }
}
