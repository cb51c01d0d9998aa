/*
 * Builds SpannableStrings for the result lists. Each styling helper spans the whole text, from 0
 * to length, with SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either end stays unstyled.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

/** Span helpers of the result lists. */
object SpanUtils {
    /** The text in the typeface, and in the colour when one is given. */
    fun typefaceSpan(text: String, typeface: Typeface, color: Int?): SpannableString? =
        SpannableString(text).apply {
            setSpan(TypefaceSpan(typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The colour span covers the same range as the typeface span, so the text carries
            // both.
            if (color != null) setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * Any spans in a Spanned input are copied over, while plain text gives a span-free result.
     */
    fun toSpannableString(text: CharSequence): SpannableString = SpannableString(text)

    fun bold(text: String): SpannableString =
        SpannableString(text).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    fun colored(color: Int, text: String): SpannableString =
        SpannableString(text).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    /**
     * typefaceSpan returns the string built by apply, so the assertion cannot fail. Note that the
     * argument order here is typeface first.
     */
    fun withTypeface(typeface: Typeface, text: String): SpannableString = typefaceSpan(text, typeface, null)!!

    /**
     * TextUtils.concat keeps the parts' spans in the joined text, and the wrapper copies them into
     * a new SpannableString.
     */
    fun concat(vararg parts: CharSequence): SpannableString = SpannableString(TextUtils.concat(*parts))

    fun getTypeface(context: Context, isBold: Boolean): Typeface = FontProvider.getTypeface(context, isBold)
}
