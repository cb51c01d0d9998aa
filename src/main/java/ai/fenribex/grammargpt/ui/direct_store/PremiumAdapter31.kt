/*
 * Binds each product row of a premium store list. The title comes from the screen config's action,
 * falling back to the product's display name. The price text shrinks once it wraps, and the
 * description shows either a purchased label or a per-week price string. Each row gets a bordered
 * card and an optional highlight badge. Two config sources feed a row: the nullable screen config
 * passed in, and item configs for the DS_PREMIUM_3_1 style loaded when the adapter is built.
 * Background and badge visibility are reset on every bind so a recycled holder does not keep a
 * previous row's look.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter31Binding
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.pricePerWeek
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfigProvider
import unnamed.BackgroundDrawables

class PremiumAdapter31(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) :
    AppBaseDirectStoreAdapter<PremiumAdapter31.DirectStoreHolder>() {

    /**
     * Read once per adapter instance; a null list means no row ever shows a highlight badge.
     */
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.getAdapterItemConfigs(DirectStoreStyle.DS_PREMIUM_3_1)

    /**
     * Gives callers read-only access to the products held by the base adapter.
     */
    val skuItems: List<SkuInfo>
        get() = listItem

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter31Binding) :
        BaseRecycleViewHolder(binding.root)

    override val layoutResourceId: Int
        get() = R.layout.item_premium_adapter_3_1

    /**
     * The passed view is used as the inflation parent with attachToRoot false, so its layout
     * params apply without attaching the row here; a view that is not a ViewGroup makes the cast
     * throw.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        val binding = ItemPremiumAdapter31Binding.inflate(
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
        val binding = holder.binding
        val context = binding.root.context

        // A null screen config leaves itemConfig null, so the title falls back to item.displayName
        // and the per-week text is empty.
        val itemConfig = directStoreScreenConfig?.let { config ->
            findItemConfigs(config, item)
        }

        val pricePerWeekString = itemConfig?.let { pricePerWeek(it, item) } ?: ""

        binding.tvTitle.text = itemConfig?.action ?: item.displayName
        val tvPrice = binding.tvPrice
        tvPrice.text = price
        // Deferred with post so lineCount is measured after layout; an unlaid view can report 0
        // lines. A price that wraps to 2 lines is set to 18sp, one line to 20sp, and this is
        // re-checked on each bind.
        tvPrice.post {
            val isTextWrapped = tvPrice.lineCount >= 2
            val fontSize = if (isTextWrapped) 18f else 20f
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        }
        if (isPurchased) {
            binding.tvDescription.text =
                binding.root.context.resources.getString(R.string.purchased)
        } else {
            binding.tvDescription.text = pricePerWeekString
        }

        // The neutral border is applied first, and the lifetime branch below replaces it, so rows
        // that match no lifetime config always return to the plain card.
        val normalBackground = ContextCompat.getColor(context, R.color.anti_flash_white)
        val normalBorderColor = ContextCompat.getColor(context, R.color.black_10)

        val topRight = context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val borderSeek = context.resources.getDimensionPixelSize(R.dimen.space_1)

        binding.cslRoot.background =
            BackgroundDrawables.createBorderedBackground(normalBackground, normalBorderColor, topRight, borderSeek)

        // INVISIBLE keeps the badge's space in the layout while hiding it until a matching item
        // config is found.
        binding.tvHighlight.visibility = View.INVISIBLE

        val adapterConfig = directAdapterItemConfig?.findItemConfig(item)

        if (adapterConfig != null) {
            binding.tvHighlight.visibility = View.VISIBLE
            binding.tvHighlight.text = adapterConfig.title

            // The == true check treats a null item field as no match; lifetime is tested before
            // weekly, so it wins if both would match.
            if (adapterConfig.item?.contains(DirectStorePremium31Activity.ItemDs31DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value) == true) {
                val specialBorderColor = ContextCompat.getColor(context, R.color.medium_aquamarine)

                val highlightRadius = context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                binding.cslRoot.background =
                    BackgroundDrawables.createBorderedBackground(
                        normalBackground,
                        specialBorderColor,
                        topRight,
                        borderSeek
                    )

                // The badge is filled with the same colour as the lifetime border so the two read
                // as one highlight.
                binding.tvHighlight.background =
                    BackgroundDrawables.createRoundedBackground(specialBorderColor, cornerRadius = highlightRadius)
            } else if (adapterConfig.item?.contains(DirectStorePremium31Activity.ItemDs31DirectStoreType.ITEM_DIRECT_STORE_WEEKLY_TYPE.value) == true) {
                // Weekly rows keep the neutral border and get only a gray rounded badge.
                val highlightColor = ContextCompat.getColor(context, R.color.gray_light)

                val topLeft = context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()
                binding.tvHighlight.background =
                    BackgroundDrawables.createRoundedBackground(highlightColor, cornerRadius = topLeft)
            }
        }
    }
}
