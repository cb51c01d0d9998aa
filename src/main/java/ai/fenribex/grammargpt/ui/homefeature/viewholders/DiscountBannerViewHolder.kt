/*
 * Binds a countdown discount banner. bind starts a DiscountCountDownTimer from the item's
 * remaining time, then styles the banner and wires its click to the claim callback. The timer
 * writes the time label through this holder's binding each second and calls the finish listener at
 * zero. Each holder keeps one timer, and cancelTimer stops it.
 */
package ai.fenribex.grammargpt.ui.homefeature.viewholders

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import ai.fenribex.grammargpt.ext.bindLottieToLifecycle
import ai.fenribex.grammargpt.ext.setOnSafeClickListener
import ai.fenribex.grammargpt.ext.startBlinkAnimation
import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import android.os.Build
import android.os.CountDownTimer
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import unnamed.DiscountBannerItem
import unnamed.DisplayUtils

class DiscountBannerViewHolder(
    internal val binding: ItemDiscountBannerBinding,
    private val onClaimClickListener: (() -> Unit)? = null,
    internal val onFinishCountDownBannerListener: (() -> Unit)? = null,
) : BaseUIItemViewHolder<DiscountBannerItem>(binding.root) {
    /**
     * Holds the running countdown so a rebind or cancelTimer can stop it; it is null when no
     * countdown is running.
     */
    private var timer: CountDownTimer? = null

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Passing true turns off both enabled and clickable on the root and the claim label, so
     * neither reacts to taps.
     */
    fun disable(isDisable: Boolean) {
        val enable = !isDisable
        listOf(
            binding.root,
            binding.tvClaim,
        ).forEach {
            it.isEnabled = enable
            it.isClickable = enable
        }
    }

    fun optimizeLottie(lifecycleOwner: LifecycleOwner) {
        binding.ivDiscount.bindLottieToLifecycle(lifecycleOwner)
    }

    override fun bind(item: DiscountBannerItem) {
        val remainingMillis = item.remainingMillis()
        // Stops the previous countdown first; otherwise a reused holder would keep two timers
        // writing to the same label.
        timer?.cancel()
        timer = DiscountCountDownTimer(remainingMillis, holder = this).start()


        binding.container.setBackgroundResource(item.backgroundRes())
        // Uses the item's discount text unless it is null or empty, in which case the default
        // limited-discount string is shown.
        binding.tvLimitedDiscount.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            text = item.discountText()
                .takeIf { it.isNullOrEmpty().not() }
                ?: context.getString(R.string.limited_special_discount)
        }
        if (DisplayUtils.isSmallScreen(binding.root.context)) {
            binding.tvDiscountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        } else {
            binding.tvDiscountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }

        // The shadow colour properties exist only from API 28, so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.root.apply {
                outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.vampire_black_25)
                outlineSpotShadowColor = ContextCompat.getColor(context, R.color.vampire_black_25)
            }
        }

        binding.root.setOnSafeClickListener {
            onClaimClickListener?.invoke()
        }

        // Only the three listed Christmas types start the blink on the claim label.
        if (listOf(
                HomeDiscountBannerType.CHRISTMAS_01,
                HomeDiscountBannerType.CHRISTMAS_03,
                HomeDiscountBannerType.CHRISTMAS_05
            ).contains(item.type())
        ) {

            binding.tvClaim.startBlinkAnimation()

        }
    }
}
