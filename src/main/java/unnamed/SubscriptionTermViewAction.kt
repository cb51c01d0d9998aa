package unnamed

import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import co.solvaza.library.objects.SkuInfo

/**
 * Every caseIndex, including values outside 0 to 5, makes the same call: the terms view shows the
 * terms of [items] under [config] and [termConfig], and [onDone] runs when its cancel link is tapped.
 */
class SubscriptionTermViewAction(
    val items: List<SkuInfo>,
    val config: DirectStoreScreenConfig?,
    val termConfig: SubscriptionTermConfig?,
    val onDone: () -> Unit,
    val caseIndex: Int = 0,
) : (SubscriptionTermView) -> Unit {
    override fun invoke(view: SubscriptionTermView) {
        view.setSubscriptionTermInformation(items, config, termConfig, onDone)
    }
}
