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

    /** A countdown's seconds as "HH:MM:SS" (90 gives "00:01:30"), as the text_00_00_00 string shows it. */
    @JvmStatic
    fun formatSeconds(seconds: Long): String =
        String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
