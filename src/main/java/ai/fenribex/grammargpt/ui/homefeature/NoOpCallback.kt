package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

/**
 * Used where a completion callback is required but nothing follows.
 */
class NoOpCallback: UnitCallback {
    override fun onCompleted() {
        // do nothing
    }
}
