/*
 * Adapter that shows a trial call-to-action row only for SKUs flagged as weekly trials. Rows are
 * inflated from item_ds9_trial_action and wrapped in TrialActionViewHolder. On bind, other SKUs
 * hide the row and collapse it to zero height, and the remaining bind parameters go unused.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDs9TrialActionBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo

class TrialActionAdapter : BaseSkuAdapter() {
    override val layoutId: Int =
        R.layout.item_ds9_trial_action


    override fun createViewHolder(view: View): BaseViewHolder {
        // The given view serves as parent for layout params but is not attached to; the cast fails
        // unless view is a ViewGroup.
        val binding = ItemDs9TrialActionBinding.bind(
            LayoutInflater.from(view.context).inflate(layoutId, view as ViewGroup, false)
        )
        return TrialActionViewHolder(binding)
    }


    override fun bindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        active: Boolean,
        title: String?,
        isYourSubscription: Boolean,
        showSubscribeBadge: Boolean,
        showMixedBadge: Boolean
    ) {
        val viewHolder = holder as TrialActionViewHolder


        viewHolder.binding.apply {
            if(item.isWeeklyTrialSku){
                root.show()

                val context = root.context.getString(R.string.get_your_3_day_free_trial)

                tvAction.text = context
            } else {
                root.gone()

                // Reassigning layoutParams with height 0 requests a new layout so the hidden row
                // takes no space.
                root.layoutParams =
                    root.layoutParams.apply {
                        height = 0
                    }
            }
        }
    }
}
