/*
 * Binds each SKU into a card of the 3-2 premium store layout. Each card shows the config's action
 * or the SKU name as the title, the raw price, a weekly breakdown or purchased label, and a
 * gradient background. A trial container appears only for SKUs with a day trial. Card and trial
 * text sizes switch between two presets based on the estimated card width in dp. The highlight
 * badge is hidden on every bind and shown again only when the item has a config from
 * AdapterItemConfigProvider and matches the screen config's first promoted list.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore32.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter32Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.pricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.AdapterItemConfigProvider
import unnamed.BackgroundDrawables
import unnamed.hasDayTrial

class Premium32Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<Premium32Adapter.DirectStoreHolder>() {

    /**
     * Resolved once at construction for the 3-2 style. When it is null, no card can show a badge.
     */
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.getItemConfigs(style = DirectStoreStyle.DS_PREMIUM_3_2)

    /**
     * Cards narrower than 110 dp count as small. For example, 1080 px at density 3 split over 2
     * items is 540 px, which is 180 dp, so the card is not small. Zero or more than two items
     * divide by 3.
     */
    private fun checkIsSmallScreen(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Items share the screen width; fall back to three columns outside 1..2 items
        val itemWidth = screenWidth / (if (itemCount in 1..2) itemCount else 3)
        val itemWidthDp = itemWidth / displayMetrics.density
        return itemWidthDp < 110
    }

    /**
     * Besides the card text, this also resizes the trial label and tvThen. It pads the trial label
     * on all four sides with 4 or 8 dp in pixels, for example 12 or 24 px at density 3.
     */
    private fun adjustMainLayout(binding: ItemPremiumAdapter32Binding, isSmallScreen: Boolean) {
        val density = binding.root.resources.displayMetrics.density
        if (isSmallScreen) {
            binding.tvTitle.textSize = 11f
            binding.tvPrice.textSize = 14f
            binding.tvDescription.textSize = 10f
            val paddingInDp = (4 * density).toInt()
            binding.threeDayFreeText.setPadding(
                paddingInDp, paddingInDp, paddingInDp, paddingInDp
            )
            binding.threeDayFreeText.textSize = 10f
            binding.tvThen.textSize = 10f
        } else {
            binding.tvTitle.textSize = 14f
            binding.tvPrice.textSize = 18f
            binding.tvDescription.textSize = 12f
            val paddingInDp = (8 * density).toInt()
            binding.threeDayFreeText.setPadding(
                paddingInDp, paddingInDp, paddingInDp, paddingInDp
            )
            binding.threeDayFreeText.textSize = 12f
            binding.tvThen.textSize = 12f
        }
    }

    /**
     * Sets only horizontal padding and clears vertical padding to 0.
     */
    private fun adjustHighlightLayout(textView: TextView, isSmallScreen: Boolean) {
        val density = textView.resources.displayMetrics.density
        if (isSmallScreen) {
            textView.textSize = 11f
            val paddingInDp = (4 * density).toInt()
            textView.setPadding(paddingInDp, 0, paddingInDp, 0)
        } else {
            textView.textSize = 14f
            val paddingInDp = (8 * density).toInt()
            textView.setPadding(paddingInDp, 0, paddingInDp, 0)
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_premium_adapter_3_2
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
        with(holder.binding) {
            val context = root.context
            val itemConfig = directStoreScreenConfig?.findItemConfigs(item)

            tvTitle.text = itemConfig?.action ?: item.getDisplayName()

            // This card always uses the weekly breakdown. With no matching screen config, the
            // description is empty unless the item is purchased.
            val pricePerWeek = itemConfig?.pricePerWeek(item) ?: ""
            tvPrice.text = price
            tvDescription.text = if (isPurchased) {
                root.resources.getString(R.string.purchased)
            } else {
                pricePerWeek
            }

            val backgroundColor1 = ContextCompat.getColor(context, R.color.color_daynight_white)
            val backgroundColor2 = ContextCompat.getColor(context, R.color.color_daynight_black)
            val radius = context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
            val strokeWidth =
                context.resources.getDimensionPixelSize(R.dimen.space_1)
            // Reset on each bind so recycled cards start from the default background.
            cslRoot.background = BackgroundDrawables.createGradient(
                backgroundColor1, backgroundColor2, radius, strokeWidth
            )

            // Show the trial container only when the item has a trial
            dayTrialContainer.visibility = if (item.hasDayTrial()) View.VISIBLE else View.GONE

            // disable highlight option
            tvHighlight.hide()

            // Sizing reads itemCount at bind time, so cards bound before and after a list size
            // change can get different presets.
            val isSmallScreen = checkIsSmallScreen(context)
            adjustMainLayout(this, isSmallScreen)

            // Only the first promoted list is consulted here. A match re-shows the badge hidden
            // above; otherwise it stays hidden. Each promoted id is checked for containment in the
            // config's item, and a null item or list counts as no match.
            directAdapterItemConfig?.findItemConfig(item)?.let {
                val showHighlight =
                    directStoreScreenConfig?.firstPromotedItems?.any { itemPK ->
                        it.item?.contains(itemPK) ?: false
                    } ?: false
                if (showHighlight) {
                    // The badge text colour is never set in this adapter, so it keeps the layout's
                    // value.
                    val backgroundColor = ContextCompat.getColor(context, R.color.goldenrod)
                    val highlightRadius =
                        context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()
                    cslRoot.background = BackgroundDrawables.createGradient(
                        backgroundColor1, backgroundColor2, radius, strokeWidth
                    )
                    tvHighlight.background = BackgroundDrawables.createGradient(
                        backgroundColor, backgroundColor2, highlightRadius, strokeWidth
                    )
                    tvHighlight.text = it.title
                    adjustHighlightLayout(tvHighlight, isSmallScreen)
                    tvHighlight.show()
                }
            }
        }
    }

    /**
     * The given view must be a ViewGroup. Because attachToRoot is false, it serves only as the
     * parent for layout params.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        return DirectStoreHolder(
            ItemPremiumAdapter32Binding.inflate(
                LayoutInflater.from(view.context), view as ViewGroup, false
            )
        )
    }

    /**
     * Exposes the generated binding so onBindView can reach the card's views directly.
     */
    inner class DirectStoreHolder(val binding: ItemPremiumAdapter32Binding) :
        BaseRecycleViewHolder(binding.root)
}
