package unnamed

import co.solvaza.library.objects.SkuInfo

/** What the humanize paywalls show: the plans, the chosen one and the screen's configs. */
data class HumanizeStoreUiState(
    val skus: List<SkuInfo>,
    val selectedIndex: Int,
    val screenConfig: DirectStoreScreenConfig?,
    val termConfig: SubscriptionTermConfig?,
)
