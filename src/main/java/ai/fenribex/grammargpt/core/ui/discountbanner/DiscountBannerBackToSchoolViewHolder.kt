/*
 * Binds a back-to-school banner. bind sets the title, the type-specific image and its margins,
 * shows the claim button, wires clicks, and starts a BackToSchoolCountdownTimer that writes back
 * into this holder's binding. cancelTimer stops the timer and hides the button, and the next bind
 * restores both.
 */
package ai.fenribex.grammargpt.core.ui.discountbanner

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBackToSchoolBinding
import android.os.CountDownTimer
import android.view.ViewGroup
import unnamed.BackToSchoolImages
import unnamed.DiscountBannerItem
import unnamed.gone
import unnamed.visible

class DiscountBannerBackToSchoolViewHolder(
    internal val binding: ItemDiscountBannerBackToSchoolBinding,
    private val onClaimClickListener: (() -> Unit)? = null,
    internal val onFinishCountDownBannerListener: (() -> Unit)? = null
) : BaseUIItemViewHolder<DiscountBannerItem>(binding.root) {
    /**
     * Only one timer is kept per holder, because startCountdown cancels the old one before
     * replacing it.
     */
    private var timer: CountDownTimer? = null

    companion object {
        private const val COUNTDOWN_INTERVAL_MS = 1000L // 1 second
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
        binding.btnClaim.gone()
    }

    override fun bind(item: DiscountBannerItem) {
        binding.apply {
            val defaultText =  root.context.getString(R.string.back_to_school_discount)
            // An empty or null title falls back to the string resource.
            tvBackToSchoolTitle.text = item.title?.takeIf { it.isNotEmpty() } ?: defaultText
            ivBackToSchool.setImageResource(BackToSchoolImages.imageRes(item.homeDiscountBannerType))

            // The margins are computed from the banner type and the screen density. They are
            // written back to layoutParams so the change takes effect.
            val padding = BackToSchoolImages.padding(item.homeDiscountBannerType, root.resources.displayMetrics.density)
            val layoutParams = ivBackToSchool.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(padding.left, padding.top, padding.right, padding.bottom)
            ivBackToSchool.layoutParams = layoutParams

            btnClaim.visible()

            val onItemClicked = {
                onClaimClickListener?.invoke()
            }

            // The whole container and the button both call the same claim listener.
            binding.container.setDebouncedClickListener { onItemClicked.invoke() }
            binding.btnClaim.setDebouncedClickListener { onItemClicked.invoke() }

            startCountdown(item.countDownDiscountBannerTime)
        }
    }

    private fun startCountdown(elapsedTime: Long) {
        timer?.cancel()
        timer = BackToSchoolCountdownTimer(elapsedTime, this).start()
    }
}
