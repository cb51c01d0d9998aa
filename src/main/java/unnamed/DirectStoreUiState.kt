/*
 * Holds what a direct store screen shows: the SKU list, an optional trial SKU with its weekly
 * price text, and optional screen and term configs.
 */
package unnamed

import co.solvaza.library.objects.SkuInfo

data class DirectStoreUiState(
    val skus: List<SkuInfo>,
    val trialSku: SkuInfo?,
    val trialPricePerWeek: String?,
    val screenConfig: DirectStoreScreenConfig?,
    val termConfig: SubscriptionTermConfig?
) {
    override fun toString(): String =
        "DirectStore91AIndiaUiState(skus=" + skus + ", trialSku=" + trialSku +
            ", trialPricePerWeek=" + trialPricePerWeek + ", screenConfig=" + screenConfig +
            ", termConfig=" + termConfig + ")"
}
