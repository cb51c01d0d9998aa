/*
 * Tells the discount banner adapter to hide its banner whenever it is called.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerAdapter

internal class HideDiscountBanner(private val adapter: DiscountBannerAdapter) : () -> Unit {
    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
