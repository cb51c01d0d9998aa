/*
 * Binds each SKU into a bordered card for a premium store list. The title and price line come from
 * a product matched in the store config when one exists, and text sizes and paddings shrink when
 * each item's share of the screen width is under 110 dp. A gold highlight label appears only when
 * one of the store's promoted ids is found in the item's style config. createViewHolder and
 * bindViewHolder must be used as a pair, since the bind casts the holder to the type that create
 * returns.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter32Binding
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo

class DirectStorePremiumAdapter(
    val storeProvider: DirectStoreScreenConfig?
) : BaseSkuAdapter() {

    /**
     * Read once when the adapter is built; later remote config changes don't reach an existing
     * adapter.
     */
    val styleItems = RemoteConfigs.getDirectAdapterItems(DirectStoreStyle.DS_PREMIUM_3_2)

    override fun getLayoutResId(): Int {
        return R.layout.item_premium_adapter_3_2
    }

    override fun createViewHolder(view: View): RecyclerHolder {
        val inflater = LayoutInflater.from(view.context)
        // view is cast to ViewGroup and used only as the inflation parent with attach set to
        // false, so a view that is not a ViewGroup throws ClassCastException.
        val binding = ItemPremiumAdapter32Binding.bind(
            inflater.inflate(R.layout.item_premium_adapter_3_2, view as ViewGroup, false)
        )
        return PremiumItemViewHolder(binding)
    }

    override fun bindViewHolder(
        holder: RecyclerHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSelected: Boolean,
        discountPercent: String,
        isLifetime: Boolean,
        isYearlySaved: Boolean,
        isDateExpired: Boolean
    ) {
        val holderCasted = holder as PremiumItemViewHolder
        val binding = holderCasted.binding

        val context = binding.root.context

        val priceInfo = storeProvider?.let {
            val product = ArrayMath.findMatchingProduct(it, item)
            product
        }
        // With no store config or no matching product, formattedPrice is empty and the name falls
        // back to the SKU's own displayName.
        val formattedPrice = priceInfo?.let { ArrayMath.formatPrice(it, item) } ?: ""
        var name: String = priceInfo?.getDisplayName() ?: item.displayName

        binding.tvTitle.text = name
        binding.tvPrice.text = price

        var descriptionText: String = formattedPrice
        // A lifetime SKU shows the purchased string instead of the formatted price.
        if (isLifetime) descriptionText = binding.root.resources.getString(R.string.purchased)

        binding.tvDescription.text = descriptionText

        val colorWhite = ContextCompatUtils.getColor(context, R.color.color_daynight_white)
        val colorBlack = ContextCompatUtils.getColor(context, R.color.color_daynight_black)
        val radius = context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.space_1)

        // A new drawable per bind keeps each card's background separate; the highlighted case
        // below replaces it again.
        val cardDrawable = GradientDrawable()
        cardDrawable.shape = GradientDrawable.RECTANGLE
        cardDrawable.setColor(colorWhite)
        cardDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        cardDrawable.setStroke(strokeWidth, colorBlack)
        binding.cslRoot.background = cardDrawable

        binding.dayTrialContainer.visibility = if (item.hasFreeTrial()) View.VISIBLE else View.GONE

        val tvHighlight = binding.tvHighlight

        // The label is hidden on every bind and shown again only when a promoted id matches below,
        // so it reflects only the current item.
        ViewUtils.hide(tvHighlight)

        val displayMetrics = context.resources.displayMetrics
        val screenWidthPixels = displayMetrics.widthPixels
        val itemCount = items.size
        // Up to three items share the screen width; an empty list is treated as three
        val span = if (itemCount in 1..2) itemCount else 3
        val itemWidthPixels = screenWidthPixels / span
        val itemWidthDp = itemWidthPixels / displayMetrics.density
        // Example: a 900 px wide screen at density 3 with three or more items gives 300 px, or 100
        // dp, so the small sizes apply; with two items it gives 450 px, or 150 dp.
        val isSmallWidth = itemWidthDp < 110f
        val density = binding.root.resources.displayMetrics.density

        val tvDayTrial = binding.tvThen
        val threeDayFreeText = binding.threeDayFreeText

        if (isSmallWidth) {
            binding.tvTitle.textSize = 11f
            binding.tvPrice.textSize = 14f
            binding.tvDescription.textSize = 10f
            val padding = (4 * density).toInt()
            threeDayFreeText.setPadding(padding, padding, padding, padding)
            threeDayFreeText.textSize = 10f
            tvDayTrial.textSize = 10f

        } else {
            binding.tvTitle.textSize = 14f
            binding.tvPrice.textSize = 18f
            binding.tvDescription.textSize = 12f
            val padding = (8 * density).toInt()
            threeDayFreeText.setPadding(padding, padding, padding, padding)
            threeDayFreeText.textSize = 12f
            tvDayTrial.textSize = 12f

        }
        val popupConfig = styleItems?.let {
            item.findInvalidConfig(it)
        }


        // Returning here leaves the plain card and the hidden label, with the text sizes already
        // set above.
        if (popupConfig == null || storeProvider == null) {
            return
        }

        val styleIds = storeProvider.firstPromotedItems
        if (styleIds == null || styleIds.isEmpty()) {
            return
        }
        // The first promoted id found in popupConfig.item wins and the loop breaks, so at most one
        // label is set; a null item list matches nothing.
        for (styleId in styleIds) {
            val itemsList = popupConfig.item

            val highlightEnabled = itemsList?.contains(styleId) == true
            if (highlightEnabled) {

                val labelBg = ContextCompatUtils.getColor(context, R.color.goldenrod)
                val labelRadius = context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                binding.cslRoot.background =
                    TypeSwitchFactory.createRoundedDrawable(colorWhite, colorBlack, radius, strokeWidth)
                tvHighlight.background =
                    TypeSwitchFactory.createRoundedDrawable(labelBg, colorBlack, labelRadius, strokeWidth)
                tvHighlight.text = popupConfig.title

                val localDensity = tvHighlight.resources.displayMetrics.density


                // Label sizes follow the same width choice as the title: 11 sp with 4 dp side
                // padding when narrow, 14 sp with 8 dp otherwise, and vertical padding is zero.
                if (isSmallWidth) {
                    tvHighlight.textSize = 11f
                    val paddingDp = 4
                    val padding = (paddingDp * localDensity).toInt()
                    tvHighlight.setPadding(padding, 0, padding, 0)
                } else {
                    tvHighlight.textSize = 14f
                    val paddingDp = 8
                    val padding = (paddingDp * localDensity).toInt()
                    tvHighlight.setPadding(padding, 0, padding, 0)

                }
                ViewUtils.show(tvHighlight)
                break
            }
        }

    }

}
