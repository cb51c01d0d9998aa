/*
 * Refreshes the subscription terms view when the SKU adapter reports a data change. The SKU item
 * count is compared with activity.pendingIndex, and the terms are rebuilt only when the count
 * differs from the last one seen.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity
import androidx.recyclerview.widget.RecyclerView

class DirectStore103SubscriptionTermsObserver(
    val activity: DirectStorePremium103Activity,
    val binding: ActivityDirectStore103Binding,
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // Despite its name, this value is the number of SKU items, not a selected position.
        val currentSelectIndex = activity.skuAdapter.skuItems.size
        if (activity.pendingIndex != currentSelectIndex) {
            val termsView = binding.subscriptionTermsView
            termsView.setTextColor(R.color.black)
            termsView.setSubscriptionTermInformation(
                activity.skuAdapter.skuItems,
                activity.getDirectStoreConfig(),
                activity.findStoreConfig(),
                activity::openCancelGuide,
            )
            // Saves the count so that a later change that keeps the same count does not rebuild
            // the terms.
            activity.pendingIndex = currentSelectIndex
        }
    }
}
