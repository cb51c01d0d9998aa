/*
 * Invoked as a function, runs one action on the activity chosen by type: 0 builds and returns a
 * PremiumSkuAdapter3 from the store config, and the other types run a UI step and return Unit.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium3Activity

class DirectStorePremium3Action(
    val activity: DirectStorePremium3Activity,
    val type: Int
) : () -> Any {
    override fun invoke(): Any {
        with(activity) {
            when (type) {
                0 -> {
                    return PremiumSkuAdapter3(getDirectStoreConfig())
                }

                1 -> {
                    with(binding) {
                        // Unlike the else branch, this waits 100 ms on the root view before
                        // animating.
                        root.postDelayedAction(100L) {
                            animateContinueButton(true)
                        }
                    }
                }

                2 -> {
                    this.openCancelGuide()
                }

                else -> {
                    animateContinueButton(true)
                }
            }
        }
        return Unit
    }
}
