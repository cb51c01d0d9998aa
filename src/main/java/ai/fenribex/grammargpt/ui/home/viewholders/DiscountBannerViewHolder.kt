/*
 * Shows a countdown banner for a DiscountBannerItem, ticking once per second until a deadline and
 * then calling the finish listener. bind turns the item's elapsedTime into an absolute deadline on
 * the elapsedRealtime clock and starts a CountDownTimer. The attach-state listener cancels a
 * running timer when the view leaves the window and restarts it from the remaining time when it
 * returns, so timer, finishAt and stoppedOnDetach are shared by bind, the listener and startTimer.
 */
package ai.fenribex.grammargpt.ui.home.viewholders

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import android.os.Build
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import unnamed.DeviceUtils
import unnamed.DiscountBannerItem
import unnamed.TimeFormatter
import unnamed.onClick

class DiscountBannerViewHolder(
    private val binding: ItemDiscountBannerBinding,
    private val onClaimClickListener: (() -> Unit)? = null,
    private val onFinishCountDownBannerListener: (() -> Unit)? = null
) :
    BaseUIItemViewHolder<DiscountBannerItem>(binding.root) {
        /**
         * The running timer; null before the first bind and after it finishes.
         */
        private var timer: CountDownTimer? = null
        /**
         * Deadline on the elapsedRealtime clock, so changes to the wall clock do not move it.
         */
        private var finishAt = 0L
        /**
         * Set only when detach cancelled a running timer, telling the next attach to resume it.
         */
        private var stoppedOnDetach = false

    init {
        // Registered once in init rather than in bind, so rebinding does not stack listeners.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (stoppedOnDetach) {
                    stoppedOnDetach = false
                    // If the deadline passed while detached, the remaining time is zero or
                    // negative and CountDownTimer calls onFinish at once, so the finish listener
                    // still fires.
                    startTimer(finishAt - SystemClock.elapsedRealtime())
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // After onFinish the timer is null, so a later detach sets nothing and the next
                // attach does not restart it.
                timer?.let {
                    it.cancel()
                    stoppedOnDetach = true
                }
            }
        })
    }

    override fun bind(item: DiscountBannerItem) {
        val millis = item.elapsedTime
        // The old timer must be cancelled before it is replaced, or it would keep writing to this
        // reused view.
        timer?.cancel()
        // Example: elapsedTime 3,600,000 bound at elapsedRealtime 10,000 gives finishAt 3,610,000;
        // each bind restarts the full duration from now.
        finishAt = SystemClock.elapsedRealtime() + millis
        stoppedOnDetach = false
        startTimer(millis)

        binding.tvClaim.onClick {
            onClaimClickListener?.invoke()
        }

        binding.tvLimitedDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val context = binding.root.context
        // The time text is 18sp on small screens and 20sp otherwise.
        if (DeviceUtils.isSmallScreen(context)) {
            binding.tvDiscountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        } else {
            binding.tvDiscountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        // update shadow color
        binding.root.run {
            // These shadow color setters exist only from API 28, so older devices keep the default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor =
                    ContextCompat.getColor(
                        context,
                        R.color.vampire_black_25
                    )
                outlineSpotShadowColor =
                    ContextCompat.getColor(context, R.color.vampire_black_25)
            }
        }
    }

    private fun startTimer(millis: Long) {
        timer = object :
            CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,999 ms remaining shows as 59 seconds.
                val seconds = millisUntilFinished / 1000
                binding.tvDiscountTime.text = TimeFormatter.format(seconds)
            }

            override fun onFinish() {
                // Cleared before the listener runs, so a detach after finishing does not resume
                // the countdown.
                timer = null
                onFinishCountDownBannerListener?.invoke()
                binding.tvDiscountTime.text = binding.root.context.getString(R.string.text_00_00_00)
            }
        }

        timer?.start()
    }
}
