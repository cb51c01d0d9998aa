/*
 * Binds an action row that is visible only for items PromotionChecker flags as trial promotions,
 * showing a fixed free-trial call-to-action string. Rows for every other item are hidden and
 * collapsed to zero height. The list can therefore hold all SKUs while only the trial ones take
 * space.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.databinding.ItemDs9TrialActionBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.PromotionChecker

class PremiumAdapter9Trial :
    AppBaseDirectStoreAdapter<PremiumAdapter9Trial.DirectStoreHolder>() {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_ds9_trial_action
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding =
            ItemDs9TrialActionBinding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup,
                false
            )
        return DirectStoreHolder(
            binding
        )
    }

    /**
     * Exposes the base adapter's listItem unchanged.
     */
    val skuItems: List<SkuInfo>
        get() = listItem

    override fun onBindView(
        holder: DirectStoreHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        trialDuration: String?,
        isPurchased: Boolean,
        isSubscriptionSkuType: Boolean,
        isDisabled: Boolean,
        isTestingMode: Boolean
    ) {
        val binding = holder.binding
        // The text is a fixed resource, so the row ignores the item's price, period and trial
        // duration parameters.
        if (PromotionChecker.isTrialPromo(item)) {
            binding.root.show()
            binding.tvAction.text = binding.root.context.getString(R.string.get_your_3_day_free_trial)
        } else {
            binding.root.hide()
            // Collapse the item so it takes no space in the list.
            val layoutParams = binding.root.layoutParams
            // Assigning the params back through the setter is what makes the view apply the
            // changed height.
            layoutParams.height = 0
            binding.root.layoutParams = layoutParams
        }
    }


    inner class DirectStoreHolder(
        val binding: ItemDs9TrialActionBinding,
    ) : BaseRecycleViewHolder(binding.root)
}
