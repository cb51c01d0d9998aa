/*
 * Binds premium purchase rows for a RecyclerView list. Each row takes its texts from the screen
 * offer that matches the item, falling back to the item's own data. Subscribed items hide the
 * price and description rows and show a purchased label. The radio-style check follows
 * selectedPosition.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter7Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo

class PremiumOfferAdapter(
    val offer: DirectStoreScreenConfig?,
    directStoreStyle: DirectStoreStyle,
) : BaseSkuAdapter() {
    /**
     * A value of -1 matches no adapter position, so no row starts checked.
     */
    var selectedPosition: Int = -1

    val directAdapterItems = RemoteConfigs.getDirectAdapterItems(directStoreStyle)

    override fun getLayoutId(): Int = R.layout.item_premium_adapter_7

    override fun createViewHolder(view: View): RecyclerHolder {
        // The returned holder type must match the cast that bind performs.
        val binding = ItemPremiumAdapter7Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return PremiumAdapter7ViewHolder(binding)
    }

    override fun bind(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isHighlighted: Boolean,
        highlightText: String?,
        isSubscribed: Boolean,
        isHaveTrial: Boolean,
        isLifetime: Boolean,
    ) {
        val vh = holder as PremiumAdapter7ViewHolder
        val binding = vh.binding

        val isCurrentSelected = position == selectedPosition

        // The checked state is set now and again on a later pass of the view's message queue, so
        // it holds even if something resets the view in between.
        binding.packagePrice.post {
            binding.packagePrice.isChecked = isCurrentSelected
        }
        binding.packagePrice.isChecked = isCurrentSelected

        // This local hides the constructor property of the same name, so the promoted-text check
        // below reaches the property through this@PremiumOfferAdapter.
        val offer = offer?.findMatchingProduct(item)

        // Handle promoted text
        binding.promotedText.run {
            // Shown only when some first promoted entry occurs in the item's SKU data; a null
            // offer or list hides it.
            isVisible = this@PremiumOfferAdapter.offer?.firstPromotedItems?.any {
                item.sku.a.c.contains(it)
            } == true
            text = directAdapterItems?.let { item.findItemConfig(it) }?.title
        }

        // Handle package name
        binding.packageName.text = offer?.name ?: item.displayName

        // Handle purchased text
        binding.tvPurchased.isVisible = isSubscribed

        // Handle price per unit
        binding.pricePerUnit.run {
            // Subscribed rows hide the price, and the text is left as it was.
            if (isSubscribed) {
                hide()
            } else {
                show()
                text = offer?.formatPrice(item)
            }
        }

        // Handle description
        binding.packageDescription.run {
            if (isSubscribed) {
                hide()
            } else {
                show()
                text = offer?.run {
                    val description = this.description
                    // A description that contains the "%@" placeholder is formatted for this item,
                    // and any other description is shown as it is.
                    if (description?.contains("%@") == true) {
                        formatTitle(item)
                    } else {
                        this.description
                    }
                }
            }
        }
    }
}
