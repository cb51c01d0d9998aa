package unnamed

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import co.solvaza.library.objects.SkuInfo

/** The subscription-terms entry of the remote config named after this screen's style, if any. */
fun CommonBaseDirectStoreActivity<*>.findStoreConfig(): SubscriptionTermConfig? =
    RemoteConfigs.loadCached(RemoteConfigs.subscriptionTermConfig) { it.tolerateJsonParsingError<List<SubscriptionTermConfig>>() }
        ?.firstOrNull { it.name == directStoreStyle.value }

/**
 * The plans a Compose paywall shows of [list]: those [CommonBaseDirectStoreActivity.filterShowingSkuDetail]
 * keeps (the list is the already shown one, so for most screens all of it).
 */
fun CommonBaseDirectStoreActivity<*>.filterOutPromotedSkus(list: List<SkuInfo>): List<SkuInfo> = filterShowingSkuDetail(list)
