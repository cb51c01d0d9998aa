package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.DirectStoreDiscountActivity
import android.os.CountDownTimer

/** The discount store's countdown: shows the time left each second and closes the store at zero. */
class CountdownTimer(
    millisInFuture: Long,
    private val activity: DirectStoreDiscountActivity
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        activity.binding.tvElapsedTime.text = SpanHelper.formatSeconds(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        activity.binding.tvElapsedTime.text = activity.getString(R.string.text_00_00_00)
        activity.finishAndClearTime()
    }
}
