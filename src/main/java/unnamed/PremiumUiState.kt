/*
 * Holds the state of the premium store screen: a list of subscription SKUs and a list of
 * consumable SKUs, a selected index into each, credit amounts, and optional screen, adapter and
 * term configs. A Premium12PricingMode chooses which list and index apply, so callers should read
 * products through getSkus and getSelectedSku rather than through the raw fields.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore12.Premium12PricingMode
import co.solvaza.library.objects.SkuInfo

data class PremiumUiState(
    val subscriptionSkus: List<SkuInfo>,
    val consumableSkus: List<SkuInfo>,
    val selectedSubscriptionIndex: Int,
    val selectedConsumableIndex: Int,
    val creditAmounts: Map<String, Long>,
    val screenConfig: DirectStoreScreenConfig?,
    val adapterConfigs: List<DirectAdapterItemConfig>,
    val termConfig: SubscriptionTermConfig?,
) {
    /**
     * getOrNull returns null instead of throwing when the index is out of range, for example index
     * 2 into a two-item list or any index into an empty list.
     */
    fun getSelectedSku(
        mode: Premium12PricingMode,
    ): SkuInfo? = getSkus(mode).getOrNull(
        when (mode) {
            Premium12PricingMode.SUBSCRIPTION -> selectedSubscriptionIndex
            Premium12PricingMode.CONSUMABLE -> selectedConsumableIndex
        }
    )

    fun getSkus(
        mode: Premium12PricingMode,
    ): List<SkuInfo> = when (mode) {
        Premium12PricingMode.SUBSCRIPTION -> subscriptionSkus
        Premium12PricingMode.CONSUMABLE -> consumableSkus
    }

    /**
     * The printed name is DirectStorePremium12UiState, not this class's name, and the fields
     * appear in constructor order.
     */
    override fun toString(): String =
        "DirectStorePremium12UiState(subscriptionSkus=" + subscriptionSkus + ", consumableSkus=" + consumableSkus +
            ", selectedSubscriptionIndex=" + selectedSubscriptionIndex + ", selectedConsumableIndex=" + selectedConsumableIndex +
            ", creditAmounts=" + creditAmounts + ", screenConfig=" + screenConfig + ", adapterConfigs=" + adapterConfigs +
            ", termConfig=" + termConfig + ")"
}
