/*
 * Binds premium store rows where the promoted flag stands in for selection. Promoted rows get the
 * selected background and a visible promoted image; other rows get the normal background with the
 * image gone. Each row's description is looked up per SKU through DirectStoreItemMapper from the
 * optional screen config, and purchased rows show the purchased string instead.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter2Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig

@StabilityInferred(parameters = 0)
class PremiumAdapter2(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<PremiumAdapter2.DirectStoreHolder>() {

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter2Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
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
        // The adapter does not track selection itself; a row's highlight changes only when its
        // promoted flag does.
        val selected = isPromoted
        with(holder.binding) {
            viewBackground.setBackgroundResource(
                if (selected) {
                    R.drawable.bg_selected_item_premium_adapter_2
                } else {
                    R.drawable.bg_normal_item_premium_adapter_2
                }
            )

            txtName.text = displayName
            
            // Get config for this specific SKU
            val itemConfig = directStoreScreenConfig?.let {
                // This is resolved on each bind, so a null screen config gives no item config for
                // any row.
                DirectStoreItemMapper.toItemConfig(it, item)
            }
            
            // Description text from the item config, empty if there is none
            val descText = itemConfig?.let { 
                DirectStoreItemMapper.getDescription(it, item) 
            } ?: ""
            
            // Purchased takes precedence: the purchased string replaces the description even when
            // one exists.
            txtDescription.text = if (isPurchased) {
                root.context.resources.getString(R.string.purchased)
            } else {
                descText
            }
            
            imgPromoted.apply {
                // Visibility is set on every bind, so a holder recycled from a promoted row does
                // not keep its image.
                visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter2Binding) :
        BaseRecycleViewHolder(binding.root)
}
