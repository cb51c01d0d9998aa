package unnamed

import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType

/** The home discount banner: time left on its countdown, its look (type, background) and title. */
data class DiscountBannerItem(
    val countDownDiscountBannerTime: Long,
    val homeDiscountBannerType: HomeDiscountBannerType = HomeDiscountBannerType.DEFAULT,
    val resId: Int = 0,
    val title: String? = null,
) : HomeItem
