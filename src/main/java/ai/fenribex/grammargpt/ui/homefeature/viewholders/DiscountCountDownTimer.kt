/*
 * Counts down in one-second ticks, showing the time left on the holder's label. At the end it
 * calls the holder's finish listener, then shows a zero-time string.
 */
package ai.fenribex.grammargpt.ui.homefeature.viewholders

import ai.fenribex.grammargpt.R
import android.os.CountDownTimer
import unnamed.SpanTextUtils

class DiscountCountDownTimer(millis: Long, val holder: DiscountBannerViewHolder) :
    CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 5,999 ms left gives 5 seconds.
        val seconds = millisUntilFinished / 1000

        holder.binding.tvDiscountTime.text = SpanTextUtils.formatTime(seconds)
    }

    override fun onFinish() {
        holder.onFinishCountDownBannerListener?.invoke()

        holder.binding.tvDiscountTime.text = holder.binding.root.context.getString(R.string.text_00_00_00)
    }
}
