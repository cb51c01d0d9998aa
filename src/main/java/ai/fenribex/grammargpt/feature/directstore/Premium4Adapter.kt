/*
 * Binds each product row in a list where one row is selected, and marks that row with a blue
 * background and white text instead of white and black. The base adapter passes the price, names
 * and flags into onBindView. This class adds text from the screen config mapped for each SkuInfo.
 * setSelected overwrites selectPosition and redraws the list, and only the row whose position
 * equals it renders as selected.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter4Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig

class Premium4Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<Premium4Adapter.DirectStoreHolder>() {

    /**
     * Starts at 0, so the first row renders as selected until setSelected is called. A position
     * outside the list leaves every row unselected.
     */
    private var selectPosition = UNSELECTED_POSITION

    private var config: AdapterItemConfig? =
        DirectStoreConfigFactory.createConfig(DirectStoreStyle.DS_ONBOARDING_4)

    override fun getLayoutResourceId(): Int =
        R.layout.item_premium_adapter_4

    /**
     * Redraws every row, not just the new one, because the previously selected row must also be
     * rebound to lose its blue background and white text.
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
            val bgRes = if (isSelected) {
                R.drawable.bg_ultramarine_blue_corners_32
            } else {
                R.drawable.bg_white_corners_32
            }
            val colorRes = if (isSelected) {
                R.color.white
            } else {
                R.color.black
            }
            val color = ContextCompat.getColor(
                holder.binding.root.context,
                colorRes
            )
            viewBackground.setBackgroundResource(bgRes)
            txtLabelPromoted.visibility = if (isPromoted) View.VISIBLE else View.GONE
            txtLabelPromoted.text = config?.title ?: ""


            // Null when no screen config was given. In that case the name falls back to
            // displayName, the description is empty and hidden, and the unit text is empty. For
            // example, such a row shows only its display name, centered, beside its price.
            val itemConfig = directStoreScreenConfig?.let { DirectStoreItemMapper.map(it, item) }
            val productName = itemConfig?.name ?: ""
            txtName.text =
                productName.takeIf {
                    it.isNotEmpty()
                } ?: displayName

            val descriptionText = itemConfig?.action ?: ""
            txtDescription.apply {
                text = descriptionText
                visibility = if (descriptionText.isNotEmpty()) View.VISIBLE else View.GONE
            }

            // Without a description the name is shown centered instead.
            if (txtDescription.visibility == View.GONE) {
                txtName.visibility = View.GONE
                txtNameCenter.visibility = View.VISIBLE
                // Copies txtName, so txtName must already hold either the mapped name or the
                // displayName fallback before this line runs.
                txtNameCenter.text = txtName.text
            } else {
                txtName.visibility = View.VISIBLE
                txtNameCenter.visibility = View.GONE
            }

            if (isPurchased) {
                txtPrice.setText(R.string.purchased)
                txtUnit.visibility = View.GONE
            } else {
                txtPrice.text = price
                txtUnit.visibility = View.VISIBLE
                txtUnit.text = itemConfig?.description ?: ""
            }

            // Colors are reapplied on every bind because a recycled view keeps the text color of
            // the row it last showed.
            arrayOf(
                txtName,
                txtDescription,
                txtPrice,
                txtUnit,
                txtNameCenter
            ).forEach {
                it.setTextColor(color)
            }

        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // The passed view is cast to ViewGroup and serves only as the layout parent. attachToRoot
        // is false, so the row is not added to it here.
        val viewBinding = ItemPremiumAdapter4Binding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return DirectStoreHolder(viewBinding)
    }

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter4Binding) :
        BaseRecycleViewHolder(binding.root)

    companion object {
        private const val UNSELECTED_POSITION = 0
    }
}
