/*
 * Binds a discount banner item to a card view. Binding restarts a countdown from the item's start
 * time, sets the background and label, picks the timer text size from screen width, applies shadow
 * colours on newer platforms and sets the root click handler. The claim button is shown only for
 * selected banner types.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import ai.fenribex.grammargpt.core.common.ext.pxToDp
import ai.fenribex.grammargpt.databinding.ItemDiscountBannerBinding
import android.content.res.Resources
import android.os.Build
import android.os.CountDownTimer
import android.util.TypedValue
import androidx.core.content.ContextCompat

class DiscountBannerViewHolder(
    val binding: ItemDiscountBannerBinding,
    onBannerClick: (() -> Unit)?,
    onClaimClick: (() -> Unit)?
) : AbstractViewHolder<HomeDiscountBanner2>(binding.root) {
    val onBannerClick: (() -> Unit)? = onBannerClick
    val onClaimClick: (() -> Unit)? = onClaimClick
    var countDownTimer: CountDownTimer? = null

    override fun bind(item: HomeDiscountBanner2) {
        val startTime = item.startTime
        // A recycled holder may still own the previous item's timer, so it is cancelled before a
        // new one starts.
        countDownTimer?.cancel()
        countDownTimer = DiscountCountDownTimer(startTime, this).start()
        // The priority value is passed as a drawable resource id.
        binding.container.setBackgroundResource(item.priority)
        val discount = binding.tvLimitedDiscount
        discount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        val label = item.linkUrl
        // A null or empty linkUrl falls back to the default limited-discount string.
        discount.text = if (label == null || label.length == 0) {
            discount.context.getString(R.string.limited_special_discount)
        } else {
            label
        }
        val rootCard = binding.root
        val context = rootCard.context
        val resources = context.resources
        // The screen width in pixels goes through pxToDp. A result of 400 or less gives 18sp timer
        // text; anything larger gives 20sp.
        val isVerySmallScreen = pxToDp(resources, Resources.getSystem().displayMetrics.widthPixels) <= 400
        val discountTime = binding.tvDiscountTime
        if (isVerySmallScreen) {
            discountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        } else {
            discountTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
        }
        // These outline shadow colour setters exist only from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            rootCard.setOutlineAmbientShadowColor(ContextCompat.getColor(rootCard.context, R.color.vampire_black_25))
            rootCard.setOutlineSpotShadowColor(ContextCompat.getColor(rootCard.context, R.color.vampire_black_25))
        }
        ViewUtils.setClickListener(binding.root, DispatchingAction(this, 26))
        if (listOf(
                HomeDiscountBannerType.CHRISTMAS_01,
                HomeDiscountBannerType.CHRISTMAS_03,
                HomeDiscountBannerType.CHRISTMAS_05
            ).contains(item.bannerType)
        ) {
            // This method only shows tvClaim and never hides it.
            ViewUtils.showView(binding.tvClaim)
        }
    }
}
