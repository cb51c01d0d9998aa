/*
 * SKU list with a selected index, optional screen and term configs, and a highlighted tone.
 */
package unnamed

import co.solvaza.library.objects.SkuInfo

data class ToneLock10UiState(
    val skus: List<SkuInfo>,
    val selectedIndex: Int,
    val screenConfig: DirectStoreScreenConfig?,
    val termConfig: SubscriptionTermConfig?,
    val highlightTone: String?
)
