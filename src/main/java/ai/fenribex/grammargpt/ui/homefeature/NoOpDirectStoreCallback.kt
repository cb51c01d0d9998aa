package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

/**
 * Used where nothing needs to happen once the direct store finishes.
 */
class NoOpDirectStoreCallback : UnitCallback {
    override fun onFinished() {
    }
}
