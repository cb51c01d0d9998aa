package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import unnamed.ExtendButtonConfig
import unnamed.FontProvider
import unnamed.RemoteConfigs
import unnamed.setSpanSafely
import unnamed.tolerateJsonParsingError

/** The upgrade prompt after the free-tries message: the remote extend button's suffix title, else "Upgrade to pro". */
fun ActionButtonFrom.suffixMessage(context: Context): String =
    RemoteConfigs.loadCached(RemoteConfigs.extendButtonConfig) { it.tolerateJsonParsingError<ExtendButtonConfig>() }
        ?.getSuffixButtonTitle()?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.upgrade_to_pro)

/** The free-tries message with its suffix (from its first occurrence to the end) in the bold font. */
fun Context.buildMessage(message: String, suffix: String): SpannableStringBuilder =
    SpannableStringBuilder(message).also {
        setSpanSafely(it, CustomTypefaceSpan(FontProvider.getFont(this, true)), message.indexOf(suffix), message.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }
