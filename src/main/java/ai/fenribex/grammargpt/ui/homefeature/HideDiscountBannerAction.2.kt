package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.adapters.DiscountBannerAdapter

import unnamed.ZeroArgFunction

class HideDiscountBannerAction(
    private val adapter: DiscountBannerAdapter,
) : ZeroArgFunction {
    /**
     * Delegates entirely to the adapter; this action holds no state itself.
     */
    override fun invoke() {
        adapter.hideDiscountBanner()
    }
}
