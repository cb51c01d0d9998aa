package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

/**
 * Adapts a Kotlin lambda to UnitCallback and runs it synchronously.
 */
class ActionRunnable(private val action: () -> Unit) : UnitCallback {
    override fun onAction() {
        action()
    }
}
