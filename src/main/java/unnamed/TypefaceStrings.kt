/*
 * Puts a typeface span over a whole spannable string, or a given range of a builder, and drops any
 * exception setSpan throws. Callers always get a string back, styled when the span could be set.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

fun applyTypeface(string: SpannableString, typeface: Typeface) {
    try {
        // A failed setSpan is dropped and the string keeps its earlier spans.
        string.setSpan(CustomTypefaceSpan(typeface), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: Exception) {
    }
}

/**
 * If setSpan throws, the exception is dropped without logging and the span is not added.
 */
fun setSpanSafely(builder: SpannableStringBuilder, typefaceSpan: CharacterStyle, start: Int, end: Int, flags: Int) {
    try {
        builder.setSpan(typefaceSpan, start, end, flags)
    } catch (e: Exception) {
    }
}

fun createTypefaceString(typeface: Typeface, s: String): SpannableString {
    return try {
        SpannableString(s).also {
            applyTypeface(it, typeface)
        }
    } catch (e: Exception) {
        // Falls back to the plain, unstyled string.
        SpannableString(s)
    }
}
