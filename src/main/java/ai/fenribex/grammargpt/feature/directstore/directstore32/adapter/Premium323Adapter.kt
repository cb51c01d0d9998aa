/*
 * Binds subscription SKUs into cards for the 3-2-3 premium store layout. Each card shows a title,
 * price and description taken from the screen config entry matched to the SKU, drawn on a rounded,
 * stroked background. A second per-style config list, loaded once when the adapter is built,
 * decides whether the card gets a highlight label: golden for items in the first promoted list and
 * theme-coloured for items in the second. Card width comes from screen width and the current item
 * count, so fonts and label padding shrink together when cards get narrow.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore32.adapter

import unnamed.priceUnit
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.CalPriceUnit
import ai.fenribex.grammargpt.core.common.ext.setInvisible
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter323Binding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.AdapterItemConfigLookup
import unnamed.BackgroundDrawableFactory
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig

/**
 * The screen config may be null; then titles fall back to the SKU's own display name, descriptions
 * are empty and no highlight label is shown.
 */
class Premium323Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<Premium323Adapter.DirectStoreHolder>() {

    /**
     * Looked up once for the DS_PREMIUM_3_2_3 style; a null result leaves every card without a
     * highlight label.
     */
    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.getAdapterItemConfigs(DirectStoreStyle.DS_PREMIUM_3_2_3)

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter323Binding) :
        BaseRecycleViewHolder(binding.root)

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // The passed view is cast to ViewGroup and used only as the inflation parent, with
        // attachToRoot false so it is not added to it; a view that is not a ViewGroup throws
        // ClassCastException.
        return DirectStoreHolder(
            ItemPremiumAdapter323Binding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup,
                false
            )
        )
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
        val threeBinding = holder.binding
        val context = threeBinding.root.context
        val mappedItemConfig = directStoreScreenConfig?.let {
            DirectStoreItemMapper.findItemConfig(it, item)
        }
        val calPriceUnit = mappedItemConfig?.priceUnit
        // Per-month pricing gets its own description, and mappedItemConfig is non-null here
        // because its priceUnit matched. Otherwise a missing mapping or a null description both
        // become an empty string.
        val durationText = if (calPriceUnit == CalPriceUnit.PER_MONTH) {
            DirectStoreItemMapper.getPerMonthDescription(mappedItemConfig, item)
        } else {
            mappedItemConfig?.let { DirectStoreItemMapper.getDescription(it, item).orEmpty() }.orEmpty()
        }
        val displayTitle = mappedItemConfig?.action ?: item.displayName
        threeBinding.tvTitle.text = displayTitle
        threeBinding.tvPrice.text = price
        // A purchased SKU shows the purchased label instead of the duration text.
        threeBinding.tvDescription.text = if (isPurchased) {
            threeBinding.root.resources.getString(R.string.purchased)
        } else {
            durationText
        }
        val colorDayNightWhite = ContextCompat.getColor(context, R.color.color_daynight_white)
        val colorDayNightBlack = ContextCompat.getColor(context, R.color.color_daynight_black)
        val normalCornerRadius =
            context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val strokeWith = context.resources.getDimensionPixelSize(R.dimen.space_1)

        threeBinding.cslRoot.background = BackgroundDrawableFactory.createBackground(
            colorDayNightWhite,
            colorDayNightBlack,
            normalCornerRadius,
            strokeWith
        )

        // Recomputed on every bind because it depends on the adapter's current itemCount.
        val isSmallScreen = checkIsSmallScreen(context)

        adjustMainLayout(threeBinding, isSmallScreen)

        if (directAdapterItemConfig != null) {
            val itemConfig = AdapterItemConfigLookup.findConfig(directAdapterItemConfig!!, item)

            if (itemConfig != null) {
                // An item counts as promoted when any entry of firstPromotedItems is contained in
                // the matched config's item; a null list or null item counts as no match because
                // of the == true comparisons.
                val isContainPromoted = directStoreScreenConfig?.firstPromotedItems
                    ?.any { itemConfig.item?.contains(it) == true } == true
                val isContainPopular = directStoreScreenConfig?.secondPromotedItems
                    ?.any { itemConfig.item?.contains(it) == true } == true

                val highlightCornerRadius =
                    context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                threeBinding.cslRoot.background = BackgroundDrawableFactory.createBackground(
                    colorDayNightWhite,
                    colorDayNightBlack,
                    normalCornerRadius,
                    strokeWith
                )

                // Promoted wins over popular when a config matches both lists, since when takes
                // the first true branch. Every branch sets the label's state, so a reused holder
                // never keeps a highlight from an earlier item.
                when {
                    isContainPromoted -> {
                        val colorGolden =
                            ContextCompat.getColor(context, R.color.goldenrod)


                        // Golden fill with the day/night black stroke and the smaller space_4
                        // corner radius, with fixed black text on top.
                        threeBinding.tvHighlight.background = BackgroundDrawableFactory.createBackground(
                            colorGolden,
                            colorDayNightBlack,
                            highlightCornerRadius,
                            strokeWith
                        )

                        threeBinding.tvHighlight.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.black
                            )
                        )

                        threeBinding.tvHighlight.text = itemConfig.title

                        adjustHighlightLayout(threeBinding.tvHighlight, isSmallScreen)

                        threeBinding.tvHighlight.show()
                    }

                    isContainPopular -> {
                        // Popular items use the day/night white fill and day/night black text, so
                        // this label follows the theme, unlike the fixed golden one.
                        val colorDayNightWhite =
                            ContextCompat.getColor(context, R.color.color_daynight_white)

                        threeBinding.tvHighlight.background = BackgroundDrawableFactory.createBackground(
                            colorDayNightWhite,
                            colorDayNightBlack,
                            highlightCornerRadius,
                            strokeWith
                        )

                        threeBinding.tvHighlight.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_daynight_black
                            )
                        )

                        threeBinding.tvHighlight.text = itemConfig.title

                        adjustHighlightLayout(threeBinding.tvHighlight, isSmallScreen)

                        threeBinding.tvHighlight.show()
                    }

                    else -> {
                        threeBinding.tvHighlight.setInvisible()
                    }
                }

            } else {
                threeBinding.tvHighlight.setInvisible()
            }
        } else {
            threeBinding.tvHighlight.setInvisible()
        }
    }


    // An item counts as small when its share of the screen width (at most 3 per row) is under 110dp
    private fun checkIsSmallScreen(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthPixels = displayMetrics.widthPixels
        // Zero items and three or more both use three per row; one or two items split the width
        // between themselves.
        val itemInLine = if (itemCount in 1..2) itemCount else 3
        // Integer division happens before the float conversion, so the pixel width is truncated.
        // Example: 900px wide at density 3.0 with 3 items gives 300px, which is 100dp and small; a
        // 1080px screen gives 120dp, which is not small.
        val realItemWidth = (screenWidthPixels / itemInLine).toFloat()
        val density = displayMetrics.density
        val realItemWidthInDp = realItemWidth / density
        return (realItemWidthInDp < 110f)
    }

    /**
     * TextView.textSize is in sp, and both branches set all three views, so no size from an
     * earlier bind survives.
     */
    private fun adjustMainLayout(binding: ItemPremiumAdapter323Binding, isLittleScreen: Boolean) {
        if (isLittleScreen) {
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
     * Padding is horizontal only: 4dp or 8dp converted to pixels and truncated. At density 1.5
     * that is 6px or 12px.
     */
    private fun adjustHighlightLayout(textView: TextView, isLittleScreen: Boolean) {
        val density = textView.resources.displayMetrics.density
        if (isLittleScreen) {
            textView.textSize = 11f
            val paddingInDp = (4 * density).toInt()
            textView.setPadding(paddingInDp, 0, paddingInDp, 0)
        } else {
            textView.textSize = 14f
            val paddingInDp = (8 * density).toInt()
            textView.setPadding(paddingInDp, 0, paddingInDp, 0)
        }
    }
}
