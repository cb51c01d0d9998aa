/*
 * Binds the DS_PREMIUM store rows and tracks which one is selected. selectPosition is the only
 * mutable state: onBindView compares each row's position with it to pick the selected or normal
 * background, and setSelected updates it and rebinds the whole list. Name, description and the
 * promoted flag come from onBindView's arguments, while the label text comes from the DS_PREMIUM
 * item config fetched at construction.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapterBinding
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider

// For DS_PREMIUM
internal class PremiumAdapter : AppBaseDirectStoreAdapter<PremiumAdapter.DirectStoreHolder>() {
    private var selectPosition = UNSELECTED_POSITION
    private var config: DirectAdapterItemConfig? = AdapterItemConfigProvider.getItemConfig(DirectStoreStyle.DS_PREMIUM)
    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapterBinding) : BaseRecycleViewHolder(binding.root)

    companion object {
        /**
         * Zero, so the first row is drawn as selected until setSelected is called.
         */
        private const val UNSELECTED_POSITION = 0
    }

    /**
     * There is no bounds check, so a position that matches no row leaves every row unselected;
     * notifyDataSetChanged rebinds all rows, and the previously selected one reverts to the normal
     * background.
     */
    fun setSelected(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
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
        isTestingMode: Boolean
    ) {
        val isSelected = position == selectPosition
        holder.binding.apply {
            viewBackground.setBackgroundResource(
                if (isSelected) {
                    R.drawable.bg_selected_item_premium_adapter
                } else {
                    R.drawable.bg_nomal_item_premium_adapter
                }
            )

            txtName.text = displayName
            // A purchased row shows the purchased string in place of its description.
            txtDescription.text = if (isPurchased) {
                root.context.resources.getString(R.string.purchased)
            } else {
                description
            }
            // Visibility is set in both branches so a recycled holder never keeps a label shown
            // for an earlier row.
            if (isPromoted) {
                txtLabelPromoted.setVisibility(View.VISIBLE)
            } else {
                txtLabelPromoted.setVisibility(View.GONE)
            }
            // The label is empty text when the config is missing.
            txtLabelPromoted.text = config?.title ?: ""
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapterBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return DirectStoreHolder(binding)
    }
}
