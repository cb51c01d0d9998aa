package unnamed

import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment

/**
 * caseIndex picks the action: 0 wires the home views, 1 refreshes try-example state, any other
 * value scrolls.
 */
class FeatureHomeRunnable(val fragment: FeatureHomeFragment, val caseIndex: Int) : Runnable {
        override fun run() {
        when (caseIndex) {
            0 -> {
                        fragment.updateActionView(fragment.viewModel.currentEndpoint)
                        val homeActions = HomeFragmentActions(fragment)
                        fragment.binding?.featureActionView?.setListener(homeActions)
                        fragment.binding?.writingFeatureActionView?.setListener(WritingActionListener(fragment))
                        // Each banner is set up only if binding and view exist; a null binding
                        // skips it without error.
                        fragment.binding?.rvDiscountBanner?.apply {
                            val owner = fragment.viewLifecycleOwner
                            val onClaim = { fragment.onDiscountClaim() }
                            val onDismiss = { fragment.onDiscountDismiss() }
                            // Each banner gets the view lifecycle owner, then its adapter, then a
                            // refresh, in that order.
                            lifecycleOwner = owner
                            val discountAdapter = DiscountBannerAdapter(owner)
                            discountAdapter.onClaim = onClaim
                            discountAdapter.onDismiss = { onDismiss() }
                            bannerAdapter = discountAdapter
                            setAdapter(discountAdapter)
                            refresh()
                        }
                        
                        fragment.binding?.rvAiDetectorBanner?.apply {
                            val owner = fragment.viewLifecycleOwner
                            val onClick = { fragment.onAiDetectorProAction() }
                            // Banner views trigger no action.
                            val onView = {}
                            lifecycleOwner = owner
                            val detectorAdapter = AiDetectorBannerAdapter(ItemDiffCallback(1))
                            detectorAdapter.onClick = onClick
                            detectorAdapter.onView = onView
                            bannerAdapter = detectorAdapter
                            setAdapter(detectorAdapter)
                            refresh()
                        }
                    }
            1 -> fragment.updateTryExampleState()
            else -> fragment.binding?.apply {
                            // Scrolls to an offset equal to the container's current height, which
                            // is zero before layout.
                            nestedScrollView.scrollTo(clContainer.height)
                        }
        }
    }
}
