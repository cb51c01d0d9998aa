/*
 * Shows one call-to-action row per SkuInfo: items that SkuPeriodHelper reports as a trial offer
 * show the free-trial text, and every other item collapses to zero height so only trial rows take
 * space in the list.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore91

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDs9TrialActionBinding
import ai.fenribex.grammargpt.ext.hideView
import ai.fenribex.grammargpt.ext.showView
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.SkuPeriodHelper

class PremiumAdapter9Trial :
    AppBaseDirectStoreAdapter<PremiumAdapter9Trial.DirectStoreHolder>() {

    inner class DirectStoreHolder(val binding: ItemDs9TrialActionBinding) :
        BaseRecycleViewHolder(binding.root)

    override val layoutResourceId: Int
        get() = R.layout.item_ds9_trial_action

    /**
     * Exposes the list currently held by the base adapter to callers.
     */
    fun getSkuItems(): List<SkuInfo> {
        return listItem
    }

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
        isTestingMode: Boolean,
    ) {
        holder.binding.apply {
            if (SkuPeriodHelper.isTrialOffer(item)) {
                root.showView()
                // The action text is a fixed string resource; nothing from the item's own trial
                // duration is used.
                tvAction.text =
                    root.context.getString(R.string.get_your_3_day_free_trial)
            } else {
                // Collapse the row entirely when the item has no trial offer
                root.hideView()
                // Reassigning the params object after changing its height makes the view apply the
                // new height on its next layout pass.
                val layoutParams = root.layoutParams
                layoutParams.height = 0
                root.layoutParams = layoutParams
            }
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder =
        DirectStoreHolder(
            ItemDs9TrialActionBinding.inflate(
                LayoutInflater.from(view.context), view as ViewGroup, false
            )
        )
}
