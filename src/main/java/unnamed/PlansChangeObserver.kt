/*
 * Refreshes the subscription-term text of the full-plans store screen when the observed plan
 * adapter reports a change. The activity's cachedValue remembers the item count last shown, so the
 * view is rebuilt only when that count is new.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore9FullPlansBinding
import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore9FullPlansActivity

class PlansChangeObserver(
        val activity: DirectStore9FullPlansActivity,
        val adapter: DirectStorePlanItem,
        val binding: ActivityDirectStore9FullPlansBinding
        ) : DataObserver() {

    override fun onChanged() {
        val activity = activity
        val value = activity.cachedValue
        val adapter = adapter
        val size = adapter.items.size
        // Example: cachedValue null with 3 items refreshes and caches 3; a later change still at 3
        // items is skipped, while 4 items refreshes again.
        if (value == null || value != size) {
            val binding = binding
            val subscriptionTermView = binding.subscriptionTermView
            subscriptionTermView.setTextColor(R.color.black)

            val directStoreAdapter = activity.adapter.value
            val plans = directStoreAdapter.items
            val directStoreConfig = activity.directStoreConfig
            val findStoreConfig = activity.findStoreConfig
            val invoker = PlansActivityInvoker(activity, 1)

            subscriptionTermView.setSubscriptionTermInformation(plans, directStoreConfig, findStoreConfig, invoker)
            activity.cachedValue = adapter.items.size
        }
    }
}
