package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium32Binding
import androidx.recyclerview.widget.RecyclerView

/** On each list change, the terms view below the 3.2 store's plans is filled from the listed plans. */
class SkuListDataObserver(
    val adapter: BaseSkuAdapter,
    val activity: BaseDirectStorePremium32,
    val binding: ActivityDirectStorePremium32Binding,
    val caseIndex: Int,
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        binding.subscriptionTermsView.setSubscriptionTermInformation(
            adapter.items, activity.getDirectStoreConfig(), activity.findStoreConfig()
        )
    }
}
