package unnamed

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity

/** The subscription-terms entry of the remote config named after this screen's style, if any. */
fun CommonBaseDirectStoreActivity<*>.findStoreConfig(): SubscriptionTermConfig? =
    RemoteConfigs.loadCached(RemoteConfigs.subscriptionTermConfig) { it.tolerateJsonParsingError<List<SubscriptionTermConfig>>() }
        ?.firstOrNull { it.name == directStoreStyle.value }

