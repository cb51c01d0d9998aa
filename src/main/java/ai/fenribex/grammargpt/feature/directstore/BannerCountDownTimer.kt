/*
 * Counts down in one-second ticks, showing the time left in the activity's elapsed-time view, then
 * shows the zero text and closes the activity when time runs out.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import android.os.CountDownTimer
import unnamed.SpanHelper

class BannerCountDownTimer(
    millisInFuture: Long,
    private val activity: DirectStoreDiscountBackToSchoolActivity
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val textView = activity.binding.tvElapsedTime
        // Integer division drops the partial second, so 5999 ms shows as 5 seconds.
        textView.text = SpanHelper.formatSeconds(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        val textView = activity.binding.tvElapsedTime
        textView.text = activity.getString(R.string.text_00_00_00)
        activity.finish()
    }

}
