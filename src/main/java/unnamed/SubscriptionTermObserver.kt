/*
 * On each adapter change, refreshes the trial UI only when the product count differs from the
 * count stored on the activity. It then stores the new count, so later notifications with the same
 * size do nothing.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore9TrialBinding
import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore9TrialActivity

class SubscriptionTermObserver(
    val activity: DirectStore9TrialActivity,
    val products: TrialActionAdapter,
    val binding: ActivityDirectStore9TrialBinding
) : AdapterObserver() {
    override fun onChanged() {
        val value = activity.cachedValue
        if (value == null || value != products.items.size) {
            binding.subscriptionTermView.apply {
                setTextColor(R.color.black)
                // Takes the weekly-trial items from the activity's adapter, not from products; the
                // callback runs the activity's expand/collapse effect.
                setSubscriptionTermInformation(
                    productDetails = activity.adapterLazy.value.items.filter { it.isWeeklyTrialSku() },
                    activity.directStoreConfig,
                    activity.findStoreConfig(),
                    { activity.expandCollapseSlideEffect() }
                )
            }

            val trialTextView = activity.binding.trialLabelText
            // The label is set only when a weekly-trial item exists; it joins the leading string,
            // the formatted unit price and the per-week string.
            activity.adapterLazy.value.items.firstOrNull { it.isWeeklyTrialSku() }?.let { freeTrialProduct ->
                val foundItem = activity.directStoreConfig?.findMatchingProduct(freeTrialProduct)
                val priceStr = foundItem?.let { it.formatUnitPrice(freeTrialProduct) }
                trialTextView.text = "${trialTextView.context.getString(R.string.get_a_3_day_free_trial_then)}$priceStr${
                    trialTextView.context.getString(
                        R.string.per_slash_week
                    )
                }"
            }
            activity.cachedValue = products.items.size
        }
    }
}
