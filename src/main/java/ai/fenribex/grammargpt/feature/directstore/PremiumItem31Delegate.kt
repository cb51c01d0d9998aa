/*
 * Binds each plan row of the DS_PREMIUM_3_1 layout with a title, a price, a subtitle, a rounded
 * card and an optional badge. Styles are filtered from RemoteConfigs when the delegate is
 * constructed. Each bind matches the row's SkuInfo against those styles to choose the badge text
 * and colors. When a screen config is given, findMatchingProduct supplies per-product titles and
 * subtitle prices. Without one, the SKU's display name is used and the subtitle stays empty.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter31Binding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DirectStoreScreenConfig
import unnamed.HighlightMatcher
import unnamed.PremiumAdapter31ViewHolder
import unnamed.RecyclerHolder
import unnamed.RemoteConfigs
import unnamed.TaskRunnable2
import unnamed.TypeSwitchFactory
import unnamed.findMatchingProduct
import unnamed.formatPrice

class PremiumItem31Delegate(
    private val subscriptionState: DirectStoreScreenConfig?,
) : BaseSkuAdapter<SkuInfo>() {

    override fun getLayoutId(): Int = R.layout.item_premium_adapter_3_1

    /**
     * Runs before styles below is initialized, because Kotlin executes init blocks and property
     * initializers in declaration order.
     */
    init {
        RemoteConfigs.itemStoreConfig
    }

    /**
     * Evaluated once per delegate instance. When it is null, the styles?.let below skips badge
     * matching and every row keeps its badge hidden.
     */
    private val styles = RemoteConfigs.filterDirectAdapterItems(DirectStoreStyle.DS_PREMIUM_3_1)

    override fun createViewHolder(view: View): RecyclerHolder {
        val binding =
            ItemPremiumAdapter31Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return PremiumAdapter31ViewHolder(binding)
    }

    override fun bindViewHolder(
        recyclerHolder: RecyclerHolder,
        index: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSelected: Boolean,
        subtitle: String?,
        isPurchased: Boolean,
        hasPromo: Boolean,
        isTransient: Boolean,
    ) {
        val holder = recyclerHolder as PremiumAdapter31ViewHolder
        // Despite its name, this holds the root view's Context, so dimension lookups below go
        // through resources.resources.
        val resources = holder.binding.root.context

        // Find matching product
        val matchingProduct = subscriptionState?.let { findMatchingProduct(it, item) }
        // Empty when subscriptionState is null, when no product matches, or when formatPrice
        // returns null.
        val subtitleText = if (matchingProduct != null) {
            formatPrice(matchingProduct, item) ?: ""
        } else {
            ""
        }

        val newTitle = matchingProduct?.title ?: item.displayName
        holder.binding.tvTitle.setText(newTitle)
        holder.binding.tvPrice.setText(price)
        // Posting runs the task in a later UI-thread message, after this bind has returned, not
        // inside the bind.
        holder.binding.tvPrice.post {
            TaskRunnable2(holder.binding.tvPrice, 25).run()
        }
        val newSubtitle = if (isPurchased) {
            holder.binding.root.context.resources.getString(R.string.purchased)
        } else {
            subtitleText
        }
        holder.binding.tvSubtitle.setText(newSubtitle)

        val defaultSurface = ResourcesCompat.getColor(resources, R.color.anti_flash_white, null)
        val backgroundSurface =
            ResourcesCompat.getColor(resources, R.color.black_10, null)

        val borderRadius = resources.resources.getDimensionPixelSize(R.dimen.space_8).toFloat()
        val borderWidth = resources.resources.getDimensionPixelSize(R.dimen.space_1)

        // Default card look, set on every bind so that a recycled holder that last showed a
        // lifetime row loses its aquamarine styling.
        val drawable = TypeSwitchFactory.createRoundedDrawable(
            defaultSurface,
            backgroundSurface,
            borderRadius,
            borderWidth
        )

        holder.binding.viewBackground.background = drawable

        // Hidden first so that a recycled holder never keeps an earlier row's badge. It becomes
        // visible only when a style matches.
        holder.binding.tvBadge.visibility = View.INVISIBLE
        val matchStyle = styles?.let { HighlightMatcher.findItemConfig(item, it) }
        matchStyle?.let {
            val badgeTitle = it.title
            holder.binding.tvBadge.visibility = View.VISIBLE
            holder.binding.tvBadge.text = badgeTitle

            // A null item list counts as no match. Lifetime is tested before weekly, so a style
            // whose list holds both values gets the lifetime look.
            val isLifeTime =
                it.item?.contains(DirectStorePremium31Activity.ItemDs31DirectStoreType.ITEM_DIRECT_STORE_LIFE_TIME_TYPE.value) == true
            // The card and the badge both take medium_aquamarine. The card keeps the space_8
            // radius, while the badge uses space_4. The return inside let leaves bindViewHolder,
            // since let is inline.
            if (isLifeTime) {
                val primary = ResourcesCompat.getColor(resources, R.color.medium_aquamarine, null)

                val badgeRadius = resources.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                val drawable = TypeSwitchFactory.createRoundedDrawable(
                    defaultSurface,
                    primary,
                    borderRadius,
                    borderWidth
                )

                holder.binding.viewBackground.background = drawable

                val drawableDs = TypeSwitchFactory.createRoundedDrawable(
                    primary,
                    null,
                    badgeRadius,
                    null
                )

                holder.binding.tvBadge.background = drawableDs
                return
            }

            val isWeekly =
                it.item?.contains(DirectStorePremium31Activity.ItemDs31DirectStoreType.ITEM_DIRECT_STORE_WEEKLY_TYPE.value) == true
            // Weekly rows keep the default card. Only the badge changes, getting a gray_light
            // background with a space_4 radius that shadows the outer borderRadius.
            if (isWeekly) {
                val backgroundDs = ResourcesCompat.getColor(resources, R.color.gray_light, null)

                val borderRadius = resources.resources.getDimensionPixelSize(R.dimen.space_4).toFloat()

                val drawableDs = TypeSwitchFactory.createRoundedDrawable(
                    backgroundDs,
                    null,
                    borderRadius,
                    null
                )

                holder.binding.tvBadge.background = drawableDs
                return
            }
        }
    }
}
