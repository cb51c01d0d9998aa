package unnamed

import android.text.SpannableStringBuilder

/** Sets [what] over [start]..[end] of the builder (SpannableStringBuilder.setSpan). */
fun SpannableStringBuilder.applySpan(what: Any, start: Int, end: Int, flags: Int) = setSpan(what, start, end, flags)
