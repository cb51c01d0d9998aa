/*
 * Fills one row of the 3.1 style premium store: a title, the price, a status line, a rounded row
 * background, and an optional highlight label whose color depends on the plan type. Style configs
 * are loaded once when the adapter is built and are looked up for each item on every bind. The
 * screen config supplies titles and the status text. Each bind resets the background and hides the
 * label before applying any match, so a recycled row does not keep the previous item's highlight.
 * getSkuItems exposes the adapter's current list to callers.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter31Binding

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfig
import unnamed.AdapterItemConfigLookup
import unnamed.BackgroundDrawableFactory
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig

class PremiumAdapter31(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<PremiumAdapter31.DirectStoreHolder>() {
    override fun getLayoutResourceId() = R.layout.item_premium_adapter_3_1

    /**
     * This is filled from DirectStoreConfigFactory once per adapter instance. If it is null, no
     * row ever gets a highlight label.
     */
    private var directAdapterItemConfig: List<AdapterItemConfig>? = 
        DirectStoreConfigFactory.getStyleConfigs(DirectStoreStyle.DS_PREMIUM_3_1)

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter31Binding) : BaseRecycleViewHolder(binding.root)

    /**
     * This returns the base adapter's listItem as a List of SkuInfo.
     */
    fun getSkuItems(): List<SkuInfo> = listItem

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
        val context = binding.root.context
        
        val itemConfig = directStoreScreenConfig?.let { 
            DirectStoreItemMapper.getItemConfig(it, item) 
        }
        // The fallback here is an empty string, not the price argument, because this text goes to
        // the description slot while the price is bound on its own.
        val priceText = itemConfig?.let { 
            DirectStoreItemMapper.getPriceText(it, item) 
        } ?: ""

        // Unlike PremiumAdapter3, an empty configured title is shown as it is. Only a null title
        // falls back to the item's own displayName.
        binding.tvTitle.text = itemConfig?.title ?: item.displayName
        binding.tvPrice.text = price
        binding.tvPrice.apply {
            // The post defers the check until after layout, since lineCount is only known once the
            // text has been measured. For example, a price that wraps onto 2 lines is set to 18sp,
            // and one that fits on a single line is set to 20sp.
            post {
                val textSize = if (lineCount >= 2) {
                    18f
                } else {
                    20f
                }

                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            }
        }

        binding.tvDescription.text =
            if (isPurchased) binding.root.context.resources.getString(R.string.purchased)
            else priceText

        // The default look is a black_10 outline on an anti_flash_white fill. It is rebuilt on
        // every bind so that a row recycled from a lifetime item loses its aquamarine outline.
        val normalColor = ContextCompat.getColor(context, R.color.anti_flash_white)
        val highlightColor = ContextCompat.getColor(context, R.color.black_10)
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.space_1)
        binding.cslRoot.background = BackgroundDrawableFactory.createBackground(
            normalColor,
            highlightColor,
            cornerRadius,
            strokeWidth
        )

        // INVISIBLE rather than GONE keeps the label's space, so rows with and without a highlight
        // keep the same layout.
        binding.tvHighlight.visibility = View.INVISIBLE
        val itemAdapterConfig = directAdapterItemConfig?.let { 
            AdapterItemConfigLookup.find(it, item) 
        }
        itemAdapterConfig?.let {
            binding.tvHighlight.visibility = View.VISIBLE
            binding.tvHighlight.text = it.title
            val highlightTypeColor: Int
            val textCornerRadius: Float
            when {
                // The "== true" makes a null item string count as no match. The lifetime check
                // comes first, so a string that contains both type values is styled as lifetime.
                it.item?.contains(
                    DirectStorePremium31Activity.ItemDs31DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value
                ) == true -> {
                    highlightTypeColor = ContextCompat.getColor(context, R.color.medium_aquamarine)
                    textCornerRadius = context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                    // Only the lifetime case recolors the row outline. The weekly case keeps the
                    // default black_10 outline and changes only the label.
                    binding.cslRoot.background = BackgroundDrawableFactory.createBackground(
                        normalColor,
                        highlightTypeColor,
                        cornerRadius,
                        strokeWidth
                    )

                    binding.tvHighlight.background = BackgroundDrawableFactory.createRoundedBackground(
                        highlightTypeColor, 
                        cornerRadius = textCornerRadius
                    )
                }

                // If neither type matches, the label still shows its title, but neither background
                // is replaced.
                it.item?.contains(
                    DirectStorePremium31Activity.ItemDs31DirectStoreType.ITEM_DIRECT_STORE_WEEKLY_TYPE.value
                ) == true -> {
                    highlightTypeColor = ContextCompat.getColor(context, R.color.gray_light)
                    textCornerRadius = context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()
                    binding.tvHighlight.background = BackgroundDrawableFactory.createRoundedBackground(
                        highlightTypeColor, 
                        cornerRadius = textCornerRadius
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(view: View): DirectStoreHolder =
        ItemPremiumAdapter31Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
            .run { DirectStoreHolder(this) }
}
