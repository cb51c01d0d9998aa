/*
 * Renders subscription plans from SkuInfo items as selectable cards, styling the card at
 * selectedPosition differently from the rest. The base adapter supplies the layout, creates the
 * holder and calls bindViewHolder with each item's price, name and purchase flags. This class
 * overlays text from priceLookup's matching product and a promoted label from remote
 * configuration.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter4Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo

class PremiumPlanAdapter(val priceLookup: DirectStoreScreenConfig?) : BaseSkuAdapter() {

    /**
     * Compared with each bound position, so changing it alters only rows that are rebound
     * afterwards.
     */
    var selectedPosition: Int = 0
    /**
     * Looked up once per adapter. When it is null, the promoted label shows an empty string.
     */
    val style: DirectAdapterItemConfig? =
        RemoteConfigs.findDirectAdapterItem(DirectStoreStyle.DS_ONBOARDING_4)

    override fun getLayoutId(): Int {
        return R.layout.item_premium_adapter_4
    }

    override fun createViewHolder(view: View) = ItemPremiumViewHolder(
        ItemPremiumAdapter4Binding.bind(
            LayoutInflater.from(view.context).inflate(R.layout.item_premium_adapter_4, view as ViewGroup, false)
        )
    )

    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isBestItem: Boolean,
        priceCurrencyCode: String?,
        isPurchased: Boolean,
        isHasFreeTrial: Boolean,
        isSelectedFreeTrial: Boolean
    ) {
        val binder = (holder as ItemPremiumViewHolder).binding
        val isSelected = (position == selectedPosition)
        val backgroundId: Int
        val colorId: Int
        if (isSelected) {
            backgroundId = R.drawable.bg_ultramarine_blue_corners_32
            colorId = R.color.white
        } else {
            backgroundId = R.drawable.bg_white_corners_32
            colorId = R.color.black
        }
        val textColor = ContextCompat.getColor(binder.root.context, colorId)
        binder.viewBackground.setBackgroundResource(backgroundId)
        binder.txtLabelPromoted.visibility = if (isBestItem) View.VISIBLE else View.GONE
        binder.txtLabelPromoted.text = style?.title ?: ""
        val arrayProduct: ProductDisplayInfo? = priceLookup?.findMatchingProduct(item)
        // The product's name is used unless it is null or empty; in that case the displayName from
        // the base adapter is used.
        binder.txtName.text =
            arrayProduct?.name.takeIf { !it.isNullOrEmpty() } ?: displayName
        val mDesc = arrayProduct?.description ?: ""
        binder.txtDescription.text = mDesc
        binder.txtDescription.visibility = if (mDesc.isEmpty()) View.GONE else View.VISIBLE
        // With no description, txtNameCenter takes over showing the name and txtName is hidden.
        if (binder.txtDescription.visibility == View.GONE) {
            binder.txtName.visibility = View.GONE
            binder.txtNameCenter.visibility = View.VISIBLE
            binder.txtNameCenter.text = binder.txtName.text
        }
        var txtUnit = ""
        // A purchased plan shows the purchased string in place of a price and hides the unit.
        // Otherwise the unit comes from the matching product and is empty if there is none.
        if (isPurchased) {
            binder.txtUnit.visibility = View.GONE
            binder.txtPrice.setText(R.string.purchased)
        } else {
            binder.txtPrice.text = price
            txtUnit = arrayProduct?.unit ?: ""
            binder.txtUnit.text = txtUnit
        }

        // Runs last so that every text view, the centred name included, is white on the selected
        // card and black on the others.
        listOf(
            binder.txtName,
            binder.txtDescription,
            binder.txtPrice,
            binder.txtUnit,
            binder.txtNameCenter
        ).forEach {
            it.setTextColor(textColor)
        }
    }
}
