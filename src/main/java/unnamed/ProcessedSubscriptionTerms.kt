package unnamed

import android.text.SpannableString
import android.text.SpannableStringBuilder

/**
 * languageTag is plain text. trial, normal and lifeTime may be null; the other parts are always present.
 */
data class ProcessedSubscriptionTerms(
    val headline: SpannableString,
    val bodyText: SpannableString,
    val termsText: SpannableString,
    val trialNote: SpannableString,
    val renewalText: SpannableString,
    val cancelNote: SpannableString,
    val privacyText: SpannableString,
    val disclaimer: SpannableString,
    val languageTag: String,
    val trial: SpannableString?,
    val normal: SpannableStringBuilder?,
    val lifeTime: SpannableString?
)
