/*
 * Runs one of three home-fragment UI actions, chosen by caseIndex, when posted as a Runnable. Case
 * 0 refreshes the action view and ties both banners to the view lifecycle. Case 1 updates
 * try-example visibility, and any other index scrolls the page.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerAdapter
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment

class FeatureHomeRunnable(val fragment: FeatureHomeFragment, val caseIndex: Int) : Runnable {
        override fun run() {
        when (caseIndex) {
            0 -> {
                        fragment.updateActionView(fragment.viewModel.currentEndpoint)
                        // The binding can be null once the view is gone, and each banner is then
                        // skipped.
                        fragment.binding?.rvDiscountBanner?.apply {
                            val owner = fragment.viewLifecycleOwner
                            lifecycleOwner = owner
                            val discountAdapter = DiscountBannerAdapter(owner)
                            // Claiming a discount opens the direct store with the UPGRADE origin.
                            discountAdapter.onClaimClickListener = { fragment.showDirectStore(DirectStoreFrom.UPGRADE) }
                            // The same adapter also acts as the banner's timer listener.
                            timerListener = discountAdapter
                            setAdapter(discountAdapter)
                            refresh()
                        }
                        fragment.binding?.rvAiDetectorBanner?.apply {
                            scope = fragment.viewLifecycleOwner
                            refresh()
                        }
                    }
            1 -> fragment.updateTryExampleVisibility()
            else -> fragment.binding?.apply {
                            // Scrolls to a vertical offset equal to clContainer's height with x at
                            // 0; for example, an 800 px container gives y = 800.
                            nestedScrollView.scrollTo(0, clContainer.height)
                        }
        }
    }
}
