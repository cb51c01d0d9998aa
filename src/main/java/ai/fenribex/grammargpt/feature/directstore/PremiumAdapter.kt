/*
 * Binds premium store rows with single selection. The adapter remembers one selected position, and
 * each bind compares the row's position against it to choose the selected or normal background.
 * Names and descriptions come straight from the bind arguments, and purchased rows show the
 * purchased string instead of the description. Promoted rows show a label whose text is the title
 * of a DS_PREMIUM config built once per adapter.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapterBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory

@StabilityInferred(parameters = 0)
class PremiumAdapter : AppBaseDirectStoreAdapter<PremiumAdapter.DirectStoreHolder>() {

    private var config: AdapterItemConfig? = DirectStoreConfigFactory.createConfig(DirectStoreStyle.DS_PREMIUM)

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapterBinding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(binding)
    }

    /**
     * This starts at 0, so the first row is drawn selected before any call to setSelected. A value
     * that matches no row leaves every row unselected.
     */
    private var selectPosition = UNSELECTED_POSITION

    /**
     * This rebinds every row rather than just the old and new ones, so the previous row loses its
     * selected background in the same pass. The position is not range-checked.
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
        val selected = position == selectPosition
        with(holder.binding) {

            // Set background based on selection state
            val backgroundResId = if (selected) {
                R.drawable.bg_selected_item_premium_adapter
            } else {
                R.drawable.bg_nomal_item_premium_adapter
            }
            viewBackground.setBackgroundResource(backgroundResId)

            txtName.text = displayName
            txtDescription.text = if (isPurchased) {
                root.context.resources.getString(R.string.purchased)
            } else {
                description
            }
            txtLabelPromoted.apply {
                // The label is hidden for rows that are not promoted, and its text falls back to
                // an empty string when the config is null.
                visibility = if (!isPromoted) View.GONE else View.VISIBLE
                text = config?.title ?: "";
            }
        }
    }

    companion object {
        private const val UNSELECTED_POSITION = 0
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapterBinding) :
        BaseRecycleViewHolder(binding.root)
}
