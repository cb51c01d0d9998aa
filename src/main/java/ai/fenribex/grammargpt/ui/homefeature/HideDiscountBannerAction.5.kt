package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter

/**
 * Zero-argument callback that hides the discount banner through the adapter.
 */
private class HideDiscountBannerAction(
    private val adapter: DiscountBannerAdapter
) : () -> Unit {

    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
