package unnamed

import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned

/** Text spans for list labels. */
object SpanHelper {
    /** [text] with the whole of it in [typeface]. */
    @JvmStatic
    fun buildStyledText(text: String, typeface: Typeface): SpannableString =
        SpannableString(text).apply {
            setSpan(CustomTypefaceSpan(typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    @JvmStatic
    fun styled(text: String, typeface: Typeface): SpannableString = buildStyledText(text, typeface)
    fun toStyledText(text: String, typeface: Typeface): SpannableString = buildStyledText(text, typeface)
    fun applyFont(text: String, typeface: Typeface): SpannableString = buildStyledText(text, typeface)
}
