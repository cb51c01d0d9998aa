package ai.fenribex.grammargpt.core.ui.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import unnamed.applyTypeface

/**
 * Span that applies a custom [Typeface] both when drawing and when measuring text.
 */
class CustomTypefaceSpan(private val type: Typeface) : TypefaceSpan("") {

    override fun updateDrawState(ds: TextPaint) {
        ds.applyTypeface(type)
    }

    /**
     * Measuring with the same typeface as drawing keeps laid-out widths matching the drawn glyphs.
     */
    override fun updateMeasureState(paint: TextPaint) {
        paint.applyTypeface(type)
    }
}
