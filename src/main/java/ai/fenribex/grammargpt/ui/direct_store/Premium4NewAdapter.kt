/*
 * Renders each store product as a row with a single highlighted selection and fills its text from
 * the per-product entries of the screen config. The fallback is the SkuInfo's display name. The
 * overridden hooks inflate and bind each row. Every bind reads the shared selectPosition, and
 * setSelected changes it and redraws all rows. Each bind restyles the row, picks between a stacked
 * and a centered name layout, and recolors every text view to match the selection.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter4Binding
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfigs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider

class Premium4NewAdapter(private val directStoreScreenConfig: DirectStoreScreenConfig?) :
    AppBaseDirectStoreAdapter<Premium4NewAdapter.DirectStoreHolder>() {
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called.
     */
    private var selectPosition: Int = UNSELECTED_POSITION

    /**
     * Supplies the promoted badge text; when it is null the badge shows an empty string.
     */
    private var config: DirectAdapterItemConfig? =
        AdapterItemConfigProvider.configFor(DirectStoreStyle.DS_ONBOARDING_4)

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // Inflated against the parent without attaching, leaving the attach to the list.
        val binding = ItemPremiumAdapter4Binding.inflate(
            LayoutInflater.from(view.context), view as ViewGroup, false
        )
        return DirectStoreHolder(binding)
    }

    override fun getLayoutResourceId(): Int = R.layout.item_premium_adapter_4

    /**
     * Rebinds every row, because both the old and the new selection need restyling; a position
     * matching no row leaves all rows unhighlighted.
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
        // The selected row gets the ultramarine background with white text, and every other row
        // gets a white background with black text.
        val isSelectedPosition = position == selectPosition
        with(holder.binding) {
            val backgroundId =
                if (isSelectedPosition) R.drawable.bg_ultramarine_blue_corners_32
                else R.drawable.bg_white_corners_32
            val textColor = if (isSelectedPosition) {
                ContextCompat.getColor(root.context, R.color.white)
            } else {
                ContextCompat.getColor(root.context, R.color.black)
            }

            viewBackground.setBackgroundResource(backgroundId)
            txtLabelPromoted.isVisible = isPromoted

            txtLabelPromoted.text = config?.title.orEmpty()
            val directStoreItemConfigs = directStoreScreenConfig?.findItemConfigs(item)
            // Falls back to displayName when there is no config or its name is empty, e.g. name ""
            // gives displayName.
            txtName.text =
                directStoreItemConfigs?.name?.ifEmpty { displayName } ?: displayName
            // This shadows the description parameter, so only the config's action text is shown
            // here.
            val description = directStoreItemConfigs?.action.orEmpty()

            txtDescription.apply {
                text = description
                isVisible = description.isNotEmpty()
            }

            // Without a description the name is shown centered instead
            if (txtDescription.isGone) {
                // The centered view copies txtName's text, so the name must already be assigned
                // above.
                txtName.isGone = true
                txtNameCenter.isVisible = true
                txtNameCenter.text = txtName.text
            } else {
                txtName.isVisible = true
                txtNameCenter.isGone = true
            }

            // Purchased rows show the purchased string instead of a price and hide the unit line.
            if (isPurchased) {
                txtPrice.setText(R.string.purchased)
                txtUnit.isVisible = false
            } else {
                txtPrice.text = price
                txtUnit.isVisible = true
                txtUnit.text = directStoreItemConfigs?.description.orEmpty()
            }

            // Colors are applied last and to hidden views too, so a recycled holder never keeps
            // the previous row's color.
            val textElements = arrayOf(
                txtName,
                txtDescription,
                txtPrice,
                txtUnit,
                txtNameCenter,
            )

            for (textElement in textElements) {
                textElement.setTextColor(textColor)
            }
        }
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter4Binding) :
        BaseRecycleViewHolder(binding.root)

    companion object {
        private const val UNSELECTED_POSITION = 0
    }


}
