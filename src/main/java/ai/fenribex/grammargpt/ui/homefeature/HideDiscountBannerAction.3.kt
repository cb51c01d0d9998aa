package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter

/**
 * Hides the discount banner on the given adapter when invoked.
 */
private class HideDiscountBannerAction(private val adapter: DiscountBannerAdapter) : Function0<Unit> {
    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
