/*
 * Runs after a transition fragment closes with ads: kind 0 calls the callback only under the
 * remote flag, while any other kind always calls it and throws if it is null.
 */
package unnamed

class DeferredAction(
    val owner: BaseTransitionFragment<*>,
    val callback: (() -> Unit)?,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                owner.closeWithAds()
                // The callback only runs when the remote config enables it
                if (RemoteConfigs.adsConfigs?.options?.enabled == true) {
                    callback?.invoke()
                }
            }
            else -> {
                owner.closeWithAds()
                callback!!
                    .invoke()
            }
        }
    }
}
