/*
 * Binds SKUs into cards for the 3-2 premium store layout, filling title, price and description
 * from the screen config matched to each SKU and drawing a rounded, stroked card background. A
 * free-trial block is shown only for SKUs that PromotionChecker reports as having a trial, and its
 * text is sized with the rest of the card. The highlight label is hidden at the start of each
 * bind. It is revealed with a golden background only for items in the first promoted list of the
 * per-style config loaded when the adapter is built. Card width, from screen width and item count,
 * picks between small and normal font and padding sizes.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore32.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.setInvisible
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter32Binding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder
import unnamed.AdapterItemConfig
import unnamed.AdapterItemConfigLookup
import unnamed.BackgroundDrawableFactory
import unnamed.DirectStoreConfigFactory
import unnamed.DirectStoreItemMapper
import unnamed.DirectStoreScreenConfig
import unnamed.PromotionChecker

/**
 * With a null screen config, titles fall back to the SKU display name, descriptions are empty and
 * the highlight stays hidden.
 */
class Premium32Adapter(
    private val directStoreScreenConfig: DirectStoreScreenConfig?
) : AppBaseDirectStoreAdapter<Premium32Adapter.DirectStoreHolder>() {

    /**
     * Loaded once for the DS_PREMIUM_3_2 style; null leaves every card without a highlight.
     */
    private var directAdapterItemConfig: List<AdapterItemConfig>? =
        DirectStoreConfigFactory.getAdapterItemConfigs(DirectStoreStyle.DS_PREMIUM_3_2)

    inner class DirectStoreHolder(val binding: ItemPremiumAdapter32Binding) :
        BaseRecycleViewHolder(binding.root)

    override fun onCreateViewHolder(view: View): DirectStoreHolder {
        // The view serves only as the inflation parent, with attachToRoot false; a view that is
        // not a ViewGroup throws ClassCastException.
        return DirectStoreHolder(
            ItemPremiumAdapter32Binding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup,
                false
            )
        )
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
        val binding = holder.binding
        val context = binding.root.context
        val mappedItemConfig = directStoreScreenConfig?.let {
            DirectStoreItemMapper.findItemConfig(it, item)
        }

        // There is no per-month formatting here. A missing mapping or a null description both give
        // an empty string.
        val durationText = mappedItemConfig?.let { DirectStoreItemMapper.getDescription(it, item).orEmpty() }.orEmpty()
        val displayTitle = mappedItemConfig?.action ?: item.displayName
        binding.tvTitle.text = displayTitle
        binding.tvPrice.text = price
        // A purchased SKU shows the purchased label instead of the duration text.
        binding.tvDescription.text = if (isPurchased) {
            binding.root.resources.getString(R.string.purchased)
        } else {
            durationText
        }

        val colorDayNightWhite = ContextCompat.getColor(context, R.color.color_daynight_white)
        val colorDayNightBlack = ContextCompat.getColor(context, R.color.color_daynight_black)
        val normalCornerRadius =
            context.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val strokeWith = context.resources.getDimensionPixelSize(R.dimen.space_1)

        binding.cslRoot.background = BackgroundDrawableFactory.createBackground(
            colorDayNightWhite,
            colorDayNightBlack,
            normalCornerRadius,
            strokeWith
        )

        // Set on every bind, so a holder reused from a trial SKU hides the block for one without a
        // trial.
        binding.dayTrialContainer.isVisible = PromotionChecker.hasFreeTrial(item)

        val tvHighlight = binding.tvHighlight
        // Hidden up front because the block below only ever shows the label; without this a card
        // reused from a promoted item would keep its highlight.
        tvHighlight.setInvisible()

        val isSmallScreen = checkIsSmallScreen(context)

        adjustMainLayout(binding, isSmallScreen)

        // Inside run, this is the matched AdapterItemConfig, so this.item and this.title come from
        // the config and not from the SKU parameter named item. The any call yields null when
        // firstPromotedItems is null, and takeIf drops false, so the label appears only when some
        // promoted entry is contained in this.item.
        directAdapterItemConfig?.let { directStoreAdapterItemConfig ->
            AdapterItemConfigLookup.findConfig(directStoreAdapterItemConfig, item)?.run {
                // Highlight
                directStoreScreenConfig?.firstPromotedItems
                    ?.any { this.item?.contains(it) == true }
                    ?.takeIf { it }
                    ?.let {
                        val colorGolden =
                            ContextCompat.getColor(context, R.color.goldenrod)

                        val highlightCornerRadius =
                            context.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                        binding.cslRoot.background = BackgroundDrawableFactory.createBackground(
                            colorDayNightWhite,
                            colorDayNightBlack,
                            normalCornerRadius,
                            strokeWith
                        )

                        // Golden fill, day/night black stroke and the smaller space_4 radius; the
                        // text colour is not set here.
                        tvHighlight.background = BackgroundDrawableFactory.createBackground(
                            colorGolden,
                            colorDayNightBlack,
                            highlightCornerRadius,
                            strokeWith
                        )

                        tvHighlight.text = this.title

                        adjustHighlightLayout(tvHighlight, isSmallScreen)

                        tvHighlight.show()
                    }
            }
        }
    }

    // An item counts as small when its share of the screen width (at most 3 per row) is under 110dp
    private fun checkIsSmallScreen(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthPixels = displayMetrics.widthPixels
        // Example: 600px at density 2.0 with 3 items gives 200px, which is 100dp and small; with 2
        // items it gives 150dp, which is not small. Zero items also divides by 3.
        val itemInLine = if (itemCount in 1..2) itemCount else 3
        val realItemWidth = (screenWidthPixels / itemInLine).toFloat()
        val density = displayMetrics.density
        val realItemWidthInDp = realItemWidth / density
        return (realItemWidthInDp < 110f)
    }

    /**
     * Both branches set every font size and the trial text's four-sided padding of 4dp or 8dp
     * (truncated to pixels), so no value from an earlier bind survives.
     */
    private fun adjustMainLayout(binding: ItemPremiumAdapter32Binding, isLittleScreen: Boolean) {
        val density = binding.root.resources.displayMetrics.density

        if (isLittleScreen) {
            binding.tvTitle.textSize = 11f
            binding.tvPrice.textSize = 14f
            binding.tvDescription.textSize = 10f

            val paddingInDp = (4 * density).toInt()
            binding.threeDayFreeText.setPadding(
                paddingInDp, paddingInDp, paddingInDp,
                paddingInDp
            )
            binding.threeDayFreeText.textSize = 10f
            binding.tvThen.textSize = 10f
        } else {
            binding.tvTitle.textSize = 14f
            binding.tvPrice.textSize = 18f
            binding.tvDescription.textSize = 12f

            val paddingInDp = (8 * density).toInt()
            binding.threeDayFreeText.setPadding(
                paddingInDp, paddingInDp, paddingInDp,
                paddingInDp
            )
            binding.threeDayFreeText.textSize = 12f
            binding.tvThen.textSize = 12f
        }
    }

    /**
     * Padding is horizontal only: 4dp or 8dp in pixels. At density 2.75 that is 11px or 22px.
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
