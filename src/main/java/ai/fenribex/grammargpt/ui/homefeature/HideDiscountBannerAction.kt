/*
 * Callback that tells the discount banner adapter to hide its banner.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerAdapter

internal class HideDiscountBannerAction(private val adapter: DiscountBannerAdapter) : () -> Unit {
    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
