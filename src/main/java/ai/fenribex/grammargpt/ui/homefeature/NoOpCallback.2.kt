package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

/**
 * Completion callback that does nothing; used where no follow-up is needed.
 */
class NoOpCallback : UnitCallback {

    override fun onComplete() {}
}
