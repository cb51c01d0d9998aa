/*
 * Binds each SkuInfo product as a card whose look depends on whether its position equals
 * selectedIndex: blue background with white text when selected, white background with black text
 * otherwise. Name, description and unit come from the product that ArrayMath.findMatchingProduct
 * finds in data, with displayName as the fallback name. The promoted label shows the title of the
 * trial config. selectedIndex is a plain field, so a new value only shows in rows bound after it
 * changes.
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

class PremiumItemAdapter(val data: DirectStoreScreenConfig?) : BaseSkuAdapter() {
    var selectedIndex = 0

    /**
     * Looked up once when the adapter is created, not on each bind.
     */
    val trialConfig = RemoteConfigs.findDirectAdapterItem(DirectStoreStyle.DS_ONBOARDING_4)

    override fun getLayoutId(): Int = R.layout.item_premium_adapter_4

    /**
     * The cast requires view to be a ViewGroup; it is used only as the layout parent, and
     * attachToRoot is false.
     */
    override fun createViewHolder(view: View) = PremiumViewHolder(ItemPremiumAdapter4Binding.bind(
        LayoutInflater.from(view.context).inflate(R.layout.item_premium_adapter_4, view as ViewGroup, false)
    ))

    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        duration: String?,
        isPurchased: Boolean,
        isSpecial: Boolean,
        isLargeItem: Boolean
    ) {
        // Assumes the holder was made by createViewHolder; any other holder type throws
        // ClassCastException.
        val pHolder = holder as PremiumViewHolder
        val binding = pHolder.binding
        val isSelected = position == selectedIndex
        val bgDrawable = if (isSelected) R.drawable.bg_ultramarine_blue_corners_32 else R.drawable.bg_white_corners_32
        val textColor = if (isSelected) R.color.white else R.color.black
        binding.viewBackground.setBackgroundResource(bgDrawable)
        val textC = ContextCompat.getColor(binding.root.context,textColor)

        binding.txtLabelPromoted.visibility = if (isPromoted) View.VISIBLE else View.GONE
        binding.txtLabelPromoted.text = trialConfig?.title ?: ""

        // With null data or no match, description and unit stay empty and the name falls back to
        // displayName.
        val contentModle = data?.let { ArrayMath.findMatchingProduct(it, item) }
        // orEmpty then ifEmpty sends both a null and an empty name to displayName.
        val title = contentModle?.name.orEmpty().ifEmpty { displayName }
        binding.txtName.text = title
        binding.txtDescription.text = contentModle?.description.orEmpty()
        binding.txtDescription.visibility = if (contentModle?.description.orEmpty().isEmpty()) View.GONE else View.VISIBLE
        // Without a description the name is shown centered instead
        if(binding.txtDescription.visibility == View.GONE) {
            binding.txtName.visibility = View.GONE
            binding.txtNameCenter.visibility = View.VISIBLE
            // Copies the name already set above, so both name views hold the same text.
            binding.txtNameCenter.text = binding.txtName.text
        } else {
            binding.txtName.visibility = View.VISIBLE
            binding.txtNameCenter.visibility = View.GONE
        }

        // A purchased item shows the purchased string in place of the price and hides the unit.
        if(isPurchased) {
            binding.txtPrice.setText(R.string.purchased)
            binding.txtUnit.visibility = View.GONE
        }else {
            binding.txtPrice.text = price
            binding.txtUnit.visibility = View.VISIBLE
            binding.txtUnit.text = contentModle?.unit ?: ""
        }
        // Applied after every text and visibility change, so hidden and shown views share one
        // color.
        binding.txtName.setTextColor(textC)
        binding.txtDescription.setTextColor(textC)
        binding.txtPrice.setTextColor(textC)
        binding.txtUnit.setTextColor(textC)
        binding.txtNameCenter.setTextColor(textC)
    }
}
