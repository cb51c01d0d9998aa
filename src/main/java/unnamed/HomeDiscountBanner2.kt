/*
 * Banner data with a start time, type, priority and optional link URL.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType

class HomeDiscountBanner2(
    val startTime: Long,
    val bannerType: HomeDiscountBannerType,
    val priority: Int,
    val linkUrl: String?,
) : BannerDataBase()
