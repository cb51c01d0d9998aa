/*
 * Refreshes the trial screen's subscription terms when the observed data changes, but only while
 * activity.selectedPosition is null or differs from the adapter's item count. After updating, it
 * stores the count in selectedPosition, so a later notification with an unchanged count does
 * nothing.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreB2s01TrialBinding
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01TrialActivity
import android.view.View

class TrialSubscriptionObserver(val activity: DirectStoreB2S01TrialActivity, val binding: ActivityDirectStoreB2s01TrialBinding) : DataObserver() {

    override fun onChanged() {
        if (activity.selectedPosition == null || activity.selectedPosition != activity.adapter.items.size) {
            val subscriptionTermsView = binding.subscriptionTermsView
            subscriptionTermsView.setTextColor(R.color.black)

            // With no items the card container is not made visible and no width pass is queued.
            if (activity.adapter.items.size > 0) {
                binding.cardContainer.visibility = View.VISIBLE
                val activityBinding = activity.binding as ActivityDirectStoreB2s01TrialBinding
                // post defers the equal-width pass to a later run on the view's message queue,
                // after the visibility change above has been made.
                activityBinding.cardContainer.post { activityBinding.cardContainer.setEqualWidthForVisibleChildren() }
            }
            subscriptionTermsView.setSubscriptionTermInformation(
                activity.adapter.items,
                activity.directStoreConfig,
                activity.findStoreConfig(),
                { activity.onSubscriptionTermClick() }
            )
            // Marks this item count as handled, which the check at the top compares against.
            activity.selectedPosition = activity.adapter.items.size
        }
    }
}
