package ai.fenribex.grammargpt.feature.home.newhome

/**
 * Đếm số lần show discount banner
 * */
fun FeatureHomeV2Fragment.countToShowDiscountBannerAds(): Long? {
    // Null when discountBannerCounter() returns null.
    return discountBannerCounter()?.count
}
