/*
 * Adapter observer that refreshes the subscription terms view when the plan adapter's item count
 * changes. It uses activity.selectedPosition to hold the last count it has seen, so repeated
 * onChanged calls with the same size do nothing.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore102FullPlansBinding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStore102FullPlansActivity
import androidx.recyclerview.widget.RecyclerView

class DirectStore102PlansObserver(
    val activity: DirectStore102FullPlansActivity,
    val binding: ActivityDirectStore102FullPlansBinding
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        // The stored value is a list size, not a position: a stored 0 with 3 items now runs the
        // update and then stores 3.
        if (activity.selectedPosition != activity.getPlanAdapter().getSkuItems().size) {
            binding.subscriptionTermsView.setTextColor(R.color.black)
            binding.subscriptionTermsView.setSubscriptionTermInformation(
                activity.getPlanAdapter().getSkuItems(),
                activity.getDirectStoreConfig(),
                activity.findStoreConfig(),
                activity::openCancelGuide
            )
            activity.selectedPosition = activity.getPlanAdapter().getSkuItems().size
        }
    }
}
