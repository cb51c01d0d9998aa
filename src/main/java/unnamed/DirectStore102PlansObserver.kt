package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore102FullPlansBinding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStore102FullPlansActivity

class DirectStore102PlansObserver(
    val activity: DirectStore102FullPlansActivity,
    val binding: ActivityDirectStore102FullPlansBinding
) : DataObserver() {

    override fun onChanged() {
        // selectedPosition holds the last-seen item count. Terms are rebuilt only when the count
        // changes.
        if (activity.selectedPosition != activity.planAdapter.items.size) {
            binding.subscriptionTermsView.setTextColor(R.color.black)
            binding.subscriptionTermsView.setSubscriptionTermInformation(
                activity.planAdapter.items,
                activity.directStoreConfig,
                activity.findStoreConfig(),
                activity::handleCTAClick
            )
            // Recording the count makes repeated notifications with the same size do nothing.
            activity.selectedPosition = activity.planAdapter.items.size
        }
    }
}
