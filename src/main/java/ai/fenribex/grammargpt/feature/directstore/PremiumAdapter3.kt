/*
 * Fills one row of a premium store list for a purchasable plan, taking its title and price text
 * from an optional screen config when one exists and from the values passed in when not.
 * onBindView looks up the item's config once per bind and derives every label from it, then sets
 * the trial and promoted badges. onCreateViewHolder inflates the row binding that each
 * DirectStoreHolder keeps for later binds. The screen config is set at construction, so all rows
 * share it.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter3Binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker

class PremiumAdapter3(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<PremiumAdapter3.DirectStoreHolder>() {
    override fun getLayoutResourceId() = R.layout.item_premium_adapter_3

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter3Binding) : BaseRecycleViewHolder(binding.root)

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

        /**
         * With no screen config, itemConfig is null, so the title falls back to displayName, the
         * price to the plan's own price, and the description shows empty text.
         */
        val itemConfig = directStoreScreenConfig?.let { 
            DirectStoreItemMapper.getItemConfig(it, item) 
        }
        /**
         * The elvis covers both a null item config and a null result from getPriceText, so the
         * price passed in is shown in either case.
         */
        val priceText = itemConfig?.let { 
            DirectStoreItemMapper.getPriceText(it, item) 
        } ?: price

        /**
         * An empty configured title is treated like a missing one, so a title of "" still shows
         * displayName.
         */
        binding.txtName.text = itemConfig?.title?.takeIf { it.isNotEmpty() } ?: displayName
        /**
         * A purchased plan shows the purchased string in place of any price, whatever the config
         * holds.
         */
        binding.tvPricePerUnit.text =
            if (isPurchased) binding.root.resources.getString(R.string.purchased)
            else priceText
        binding.tvDescription.text = itemConfig?.description ?: ""

        /**
         * Trial visibility is worked out from the SkuInfo by PromotionChecker, not from the
         * trialDuration argument.
         */
        binding.tvTrial.isVisible = PromotionChecker.hasTrial(item)
        binding.imgPromoted.isVisible = isPromoted
    }

    /**
     * The view passed in is cast to ViewGroup, so it must be one or a ClassCastException is
     * thrown. It serves only as the parent for layout params, because attachToRoot is false.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder =
        ItemPremiumAdapter3Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
            .run { DirectStoreHolder(this) }
}
