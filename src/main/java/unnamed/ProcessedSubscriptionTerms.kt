package unnamed

import android.text.SpannableString
import android.text.SpannableStringBuilder

/**
 * p10 is plain text. trial, normal and lifeTime may be null; the other parts are always present.
 */
data class ProcessedSubscriptionTerms(
    val p1: SpannableString,
    val p2: SpannableString,
    val p3: SpannableString,
    val p5: SpannableString,
    val p6: SpannableString,
    val p7: SpannableString,
    val p8: SpannableString,
    val p9: SpannableString,
    val p10: String,
    val trial: SpannableString?,
    val normal: SpannableStringBuilder?,
    val lifeTime: SpannableString?
)
