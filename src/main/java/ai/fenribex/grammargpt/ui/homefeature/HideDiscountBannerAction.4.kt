package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter

/**
 * Invoking this hides the discount banner through the adapter it was given.
 */
internal class HideDiscountBannerAction(
    private val adapter: DiscountBannerAdapter
) : () -> Unit {
    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
