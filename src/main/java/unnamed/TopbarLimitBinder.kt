/*
 * Sets up the keyboard top bar to show a usage limit. It hides the app icon and shows the limit
 * panel with a "used/total" text whose used part is coloured red. The get-premium view is shown
 * only when premium is true, and the other top bar panels are passed to hideViews.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

class TopbarLimitBinder(
    private val premium: Boolean,
    private val limitInfo: LimitInfo,
    private val endpoint: Endpoint?
) : TopbarInitializer {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.hide()
        topbar.topbarLimit.apply {
            root.show()
            val text = "${limitInfo.used}/${limitInfo.total}"
            // The span runs from 0 up to the slash, so "3/10" colours only "3".
            val slash = text.indexOf('/')
            val spannable = SpannableString(text).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(topbar.root.context, R.color.red)
                    ), 0, slash,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvLimitText.text = spannable
            // A non-premium state collapses the view rather than calling hide().
            if (premium) tvGetPremium.show() else tvGetPremium.collapse()
        }

        listOf(
            topbar.topbarPrediction.root,
            topbar.topbarMenu.root,
            topbar.topbarFeatureResult.root,
            topbar.topbarFeatureBack.root,
            topbar.topbarCompose.root,
            topbar.topbarOptions.root,
        ).let(::hideViews)
    }
}
