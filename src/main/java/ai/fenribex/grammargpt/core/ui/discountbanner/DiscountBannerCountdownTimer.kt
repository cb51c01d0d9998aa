/*
 * Runs the same countdown as the back-to-school timer but is bound to DiscountBannerViewHolder. It
 * reads that holder's binding and finish listener directly.
 */
package ai.fenribex.grammargpt.core.ui.discountbanner

import ai.fenribex.grammargpt.R
import android.os.CountDownTimer
import unnamed.SpanHelper

class DiscountBannerCountdownTimer(
    millisInFuture: Long,
    private val holder: DiscountBannerViewHolder
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 90500 ms left shows as 90 seconds.
        holder.binding.tvDiscountTime.text = SpanHelper.formatSeconds(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        holder.onFinishCountDownBannerListener?.let { it() }
        holder.binding.tvDiscountTime.apply {
            val defaultText =  holder.binding.root.context.getString(R.string.text_00_00_00)
            text = defaultText
        }
    }
}
