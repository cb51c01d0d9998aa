package unnamed

import co.solvaza.library.objects.SkuInfo

/** What the India full-plans paywall shows: its plans, the selected one and its two remote configs. */
data class SubscriptionScreenState(
    val items: List<SkuInfo>,
    val selectedIndex: Int,
    val directStoreConfig: DirectStoreScreenConfig?,
    val subscriptionTermConfig: SubscriptionTermConfig?,
)
