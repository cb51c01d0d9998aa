/*
 * Binds each SKU into a card of the 3-2-3 premium store layout: a title, the raw price, a
 * per-period price or purchased label, a rounded gradient background and an optional highlight
 * badge. Text sizes and badge padding switch between two presets based on the estimated width of
 * each card in dp, which is derived from the adapter's item count. Two lookups drive the badge.
 * The item config from AdapterItemConfigProvider supplies its title. The screen config's two
 * promoted lists decide whether it appears and in which colours, and the first list takes
 * precedence.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore32.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter323Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.CalPriceUnit
import ai.fenribex.grammargpt.models.DirectAdapterItemConfig
import ai.fenribex.grammargpt.models.DirectStoreScreenConfig
import ai.fenribex.grammargpt.models.findItemConfig
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.pricePerMonth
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

class Premium323Adapter(private val directStoreScreenConfig: DirectStoreScreenConfig?) :
    AppBaseDirectStoreAdapter<Premium323Adapter.DirectStoreHolder>() {

    /**
     * Loaded once when the adapter is built. If it is null, or no entry matches an item, that
     * item's card shows no badge.
     */
    private var directAdapterItemConfig: List<DirectAdapterItemConfig>? =
        AdapterItemConfigProvider.getItemConfigs(style = DirectStoreStyle.DS_PREMIUM_3_2_3)

    /**
     * Estimates each card's width in dp by splitting the screen width across the item count. For
     * example, 1080 px at density 3 with 3 items gives 360 px, which is 120 dp, so the card is not
     * small. At 720 px and density 2.75 with 3 items, each card is about 87 dp, so it is small.
     * Zero items also divides by 3, so there is no division by zero.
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
     * Both branches set every size, so a recycled card never keeps sizes from its previous
     * binding. The values are in sp, the unit the textSize setter uses.
     */
    private fun adjustMainLayout(binding: ItemPremiumAdapter323Binding, isSmallScreen: Boolean) {
        if (isSmallScreen) {
            binding.tvTitle.textSize = 11f
            binding.tvPrice.textSize = 14f
            binding.tvDescription.textSize = 10f
        } else {
            binding.tvTitle.textSize = 14f
            binding.tvPrice.textSize = 18f
            binding.tvDescription.textSize = 12f
        }
    }

    /**
     * Horizontal padding is 4 or 8 dp converted to pixels with the screen density, for example 12
     * or 24 px at density 3. Vertical padding is reset to 0.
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
        return R.layout.item_premium_adapter_3_2_3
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
            // A config whose unit is PER_MONTH uses the monthly breakdown. Any other unit uses the
            // weekly one. With no config the result is an empty string. Reaching the PER_MONTH
            // branch implies itemConfig is non-null.
            val pricePerWeek = when (itemConfig?.calPriceUnit) {
                CalPriceUnit.PER_MONTH -> itemConfig.pricePerMonth(item)
                else -> itemConfig?.pricePerWeek(item) ?: ""
            }
            // A non-null action from the config overrides the SKU's own display name.
            tvTitle.text = itemConfig?.action ?: item.getDisplayName()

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
            // Set on every bind so a recycled card always starts from the default background.
            cslRoot.background = BackgroundDrawables.createGradient(
                backgroundColor1, backgroundColor2, radius, strokeWidth
            )

            // Sizing reads itemCount at bind time, so the preset can differ after the list size
            // changes.
            val isSmallScreen = checkIsSmallScreen(context)
            adjustMainLayout(this, isSmallScreen)

            // Without a matching item config, the badge is hidden and return@with leaves the block
            // early, skipping all the highlight logic below.
            val config = directAdapterItemConfig?.findItemConfig(item) ?: run {
                tvHighlight.hide()
                return@with
            }
            // Each check tests whether the config's item contains any SKU id from its promoted
            // list. A missing list or item counts as false.
            val isHighLight =
                directStoreScreenConfig?.firstPromotedItems?.any { config.item?.contains(it) == true }
                    ?: false
            val isSubcriptionHighlighted =
                directStoreScreenConfig?.secondPromotedItems?.any { config.item?.contains(it) == true }
                    ?: false

            val highlightTextColor = R.color.black
            val highlight2TextColor = R.color.color_daynight_black

            val highlightBackgroundColor = R.color.goldenrod
            val highlight2BackgroundColor = R.color.color_daynight_white

            // An item in both promoted lists gets the first style. The two branches differ only in
            // badge colours: goldenrod with black text for the first list, day/night colours for
            // the second.
            when {
                isHighLight -> {
                    val backgroundColor =
                        ContextCompat.getColor(context, highlightBackgroundColor)
                    val textColor = ContextCompat.getColor(context, highlightTextColor)
                    val highlightRadius =
                        context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                    cslRoot.background = BackgroundDrawables.createGradient(
                        backgroundColor1, backgroundColor2, radius, strokeWidth
                    )

                    tvHighlight.background = BackgroundDrawables.createGradient(
                        backgroundColor, backgroundColor2, highlightRadius, strokeWidth
                    )
                    tvHighlight.setTextColor(textColor)
                    tvHighlight.text = config.title
                    adjustHighlightLayout(tvHighlight, isSmallScreen)
                    tvHighlight.show()
                }

                isSubcriptionHighlighted -> {
                    val backgroundColor =
                        ContextCompat.getColor(context, highlight2BackgroundColor)
                    val textColor = ContextCompat.getColor(context, highlight2TextColor)
                    val highlightRadius =
                        context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                    tvHighlight.background = BackgroundDrawables.createGradient(
                        backgroundColor, backgroundColor2, highlightRadius, strokeWidth
                    )
                    tvHighlight.setTextColor(textColor)
                    tvHighlight.text = config.title
                    adjustHighlightLayout(tvHighlight, isSmallScreen)
                    tvHighlight.show()
                }

                else -> {
                    // Hiding here is needed because holders are reused, and a badge shown for an
                    // earlier item would otherwise stay visible.
                    tvHighlight.hide()
                }
            }
        }
    }

    /**
     * The passed view must be a ViewGroup, or the cast throws. With attachToRoot false it only
     * supplies layout params and does not get the new view added.
     */
    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        return DirectStoreHolder(
            ItemPremiumAdapter323Binding.inflate(
                LayoutInflater.from(view.context), view as ViewGroup, false
            )
        )
    }

    /**
     * Keeps the generated binding so onBindView reaches every view directly.
     */
    inner class DirectStoreHolder(val binding: ItemPremiumAdapter323Binding) :
        BaseRecycleViewHolder(binding.root)
}
