package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan

/** The app font (bold for a selected item, regular otherwise) as a typeface or a styled label. */
object FontProvider {
    val instance: FontProvider
        get() = this

    @JvmStatic
    @JvmOverloads
    fun getTypeface(context: Context, isBold: Boolean = false): Typeface = FontCache.getTypeface(context, isBold)

    @JvmStatic
    fun getFont(context: Context, isBold: Boolean): Typeface = FontCache.getTypeface(context, isBold)

    /** [label] with the whole text in the bold or regular app font. */
    @JvmStatic
    fun buildLabel(context: Context, isBold: Boolean, label: String): CharSequence =
        SpannableString(label).apply {
            setSpan(TypefaceSpan(getTypeface(context, isBold)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    @JvmStatic
    fun styleLabel(context: Context, isBold: Boolean, label: String): CharSequence = buildLabel(context, isBold, label)

    /** The app font for a themed (bold) or plain part of a label. */
    @JvmStatic
    fun styleFor(context: Context, withThemeFont: Boolean): Typeface = getFont(context, withThemeFont)

    /** The parts joined with their spans; the themed parts carry their own font span. */
    @JvmStatic
    fun concat(withThemeFont: Boolean, vararg parts: CharSequence): SpannableString =
        SpannableString(android.text.TextUtils.concat(*parts))

    /** [text] at [sizePx] pixels. */
    fun createSizedText(sizePx: Int, text: CharSequence): SpannableString =
        SpannableString(text).apply { setSpan(AbsoluteSizeSpan(sizePx), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
