package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity

class SubscriptionTermsObserver2(
    val activity: DirectStorePremium103Activity,
    val binding: ActivityDirectStore103Binding,
) : DataObserver() {
    override fun onChanged() {
        val currentSelectIndex = activity.adapter.products.size
        // The terms view is rebuilt only when the product count differs from the recorded
        // pendingIndex. The count is stored afterwards, so repeated notifications with an
        // unchanged size do nothing.
        if (activity.pendingIndex != currentSelectIndex) {
            val termsView = binding.subscriptionTermsView
            termsView.setTextColor(R.color.black)
            SubscriptionTermView.setSubscriptionTermInformation(
                termsView,
                activity.adapter.products,
                activity.directStoreConfig,
                activity.findStoreConfig(),
                DirectStore103Action(activity, 2),
                16
            )
            activity.pendingIndex = currentSelectIndex
        }
    }
}
