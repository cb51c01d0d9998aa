package unnamed

import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView

/**
 * Every caseIndex, including values outside 0 to 5, makes the same call. The list is only cast
 * here, so its elements must be DirectStoreTermConfig.
 */
class SubscriptionTermViewAction(
    val items: List<*>,
    val config: PremiumOffer,
    val callback: SubscriptionTermConfig,
    val onDone: () -> Unit,
    val caseIndex: Int,
) : (SubscriptionTermView) -> Unit {
    override fun invoke(view: SubscriptionTermView) {
        when (caseIndex) {
            0, 1, 2, 3, 4, 5 -> view.setSubscriptionTermInformation(
                premiumOffer = config,
                config = callback,
                onSubscriptionTermLoaded = onDone,
                model = @Suppress("UNCHECKED_CAST") (items as List<DirectStoreTermConfig>)
            )
            else -> view.setSubscriptionTermInformation(
                premiumOffer = config,
                config = callback,
                onSubscriptionTermLoaded = onDone,
                model = @Suppress("UNCHECKED_CAST") (items as List<DirectStoreTermConfig>)
            )
        }
    }
}
