/*
 * Adapter observer for the premium store screen. When the SKU count differs from
 * activity.cachedValue, it shows the card container if any SKUs exist and rescales it after
 * layout. It then refreshes the subscription terms and records the new count, so later onChanged
 * calls with an unchanged count are skipped.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore101Binding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import ai.fenribex.grammargpt.feature.directstore.directstore10.Premium101Adapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class DirectStorePremium101Observer(
    val activity: DirectStorePremium101Activity,
    val adapter: Premium101Adapter,
    val binding: ActivityDirectStore101Binding
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        if (activity.cachedValue != adapter.getSkuItems().size) {
            binding.subscriptionTermsView.setTextColor(R.color.black)
            if (adapter.getSkuItems().size > 0) {
                (activity.binding as ActivityDirectStore101Binding).cardContainer.visibility = View.VISIBLE
                val storeBinding = activity.binding as ActivityDirectStore101Binding
                // Posting waits until the container, which has just been made visible, has been
                // laid out, so recalculateScale sees its measured size.
                storeBinding.cardContainer.post {
                    activity.recalculateScale(storeBinding.cardContainer)
                }
            }
            binding.subscriptionTermsView.setSubscriptionTermInformation(
                adapter.getSkuItems(),
                activity.getDirectStoreConfig(),
                activity.findStoreConfig(),
                activity::onStoreSKUClick
            )
            // Recorded last, after the terms view has been updated for this count.
            activity.cachedValue = adapter.getSkuItems().size
        }
    }
}
