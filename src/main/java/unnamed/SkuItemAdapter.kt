/*
 * Supplies BaseSkuAdapter with a stub layout and holder for each SKU row. payload ignores every
 * value it receives, so no price or label is bound here.
 */
package unnamed

import ai.fenribex.grammargpt.R

import android.view.View

import co.solvaza.library.objects.SkuInfo

class SkuItemAdapter : BaseSkuAdapter<SkuComposeHolder>() {
    override fun layoutRes(): Int = R.layout.item_ds_compose_stub

    /**
     * A new holder is created for each inflated view.
     */
    override fun createHolder(view: View): SkuComposeHolder = SkuComposeHolder(view)

    override fun payload(
        holder: SkuComposeHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPopular: Boolean,
        popularLabel: String?,
        isFreeTrial: Boolean,
        showBestValueTag: Boolean,
        enableOrangeTheme: Boolean,
    ) {
        // no-op: Compose stub
    }
}
