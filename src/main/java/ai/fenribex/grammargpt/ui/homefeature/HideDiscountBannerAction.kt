package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter

internal class HideDiscountBannerAction(private val adapter: DiscountBannerAdapter) : () -> Unit {
    /**
     * Hiding is handled entirely by the adapter passed in.
     */
    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
