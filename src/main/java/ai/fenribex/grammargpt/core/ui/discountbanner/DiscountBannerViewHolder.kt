/*
 * Binds the default-layout banner. bind restarts a DiscountBannerCountdownTimer, applies the
 * item's background and title, sizes the countdown text by screen size, and shows or hides the
 * claim label by banner type. The whole card is the click target for claims. disable toggles
 * enabled and clickable on the card and the label together, and cancelTimer stops the countdown
 * when the adapter detaches or recycles the row.
 */
package ai.fenribex.grammargpt.core.ui.discountbanner

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.optimizeForLifecycle
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import android.os.Build
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import unnamed.DiscountBannerItem
import unnamed.ScreenSizeHelper

class DiscountBannerViewHolder(
    internal val binding: ItemDiscountBannerBinding,
    private val onClaimClickListener: (() -> Unit)? = null,
    internal val onFinishCountDownBannerListener: (() -> Unit)? = null
) : BaseUIItemViewHolder<DiscountBannerItem>(binding.root) {
    private var timer: CountDownTimer? = null

    override fun bind(item: DiscountBannerItem) {
        val countDownTime = item.countDownDiscountBannerTime

        // A reused holder may still have a timer running from a previous bind. Cancelling it first
        // keeps two timers from writing to tvDiscountTime.
        timer?.cancel()
        timer = DiscountBannerCountdownTimer(countDownTime, this).start()
        binding.apply {
            // Items built by showDiscountBanner always reach this holder with a drawable resource.
            // The back-to-school types, which carry 0, use the other layout.
            container.setBackgroundResource(item.resId)
            tvLimitedDiscount.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val defaultText =  context.getString(R.string.limited_special_discount)
                text = item.title?.takeIf { it.isNotEmpty() } ?: defaultText
            }

            if (ScreenSizeHelper.isLargeScreen(this@DiscountBannerViewHolder.binding.root.context)) {
                // Large screens get the smaller 18sp countdown text, and other screens get 20sp.
                binding.tvDiscountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            } else {
                binding.tvDiscountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }

            root.apply {
                // The outline shadow color setters exist only from API 28, so older devices keep
                // the default shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.vampire_black_25)
                    outlineSpotShadowColor = ContextCompat.getColor(context, R.color.vampire_black_25)
                }
            }

            // Handle claim button click
            root.setDebouncedClickListener {
                onClaimClickListener?.invoke()
            }

            // Hide tvClaim for Christmas banner types
            if (listOf(
                HomeDiscountBannerType.CHRISTMAS_01,
                HomeDiscountBannerType.CHRISTMAS_03,
                HomeDiscountBannerType.CHRISTMAS_05
            ).contains(item.homeDiscountBannerType)) {
                // Christmas banners have no claim label. Every other type shows it again, which
                // matters when a holder is rebound to an item of a different type.
                tvClaim.hide()
            } else {
                tvClaim.visibility = View.VISIBLE
            }
        }
    }

    fun disable(isDisable: Boolean) {
        listOf(binding.root, binding.tvClaim).forEach {
            it.isEnabled = !isDisable
            it.isClickable = !isDisable
        }
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    fun optimizeLottie(lifecycleOwner: LifecycleOwner) {
        binding.ivDiscount.optimizeForLifecycle(lifecycleOwner)
    }
}
