/*
 * Builds the discount banner list when the fragment's binding exists, storing the adapter on the
 * fragment and attaching it to rvDiscountBanner, then always hands off to handleDiscountBanner.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.DiscountBannerAdapter

class DiscountBannerInitializer(private val fragment: FeatureHomeV2Fragment) : Runnable {
    override fun run() {
        fragment.binding?.let { fb ->
            fb.rvDiscountBanner.also { rv ->
                val discountAdapter = DiscountBannerAdapter(fragment.viewLifecycleOwner).apply {
                    onClaimClick = { fragment.onClaimDiscount() }
                    // A dismiss tap is handled inside the adapter by removeBanner with the tapped
                    // index, while a claim tap goes back to the fragment.
                    onDismissClick = { index -> removeBanner(index) }
                }
                fragment.discountAdapter = discountAdapter
                rv.adapter = discountAdapter
            }
        }
        // This runs even when binding is null, and then no new adapter is set.
        fragment.handleDiscountBanner()
    }
}
