package ai.fenribex.grammargpt.ui.homefeature

import unnamed.ActionCallback

/**
 * Lets a plain lambda stand where an ActionCallback is expected.
 */
class ActionCallbackAdapter(private val action: () -> Unit): ActionCallback {
    override fun onAction() {
        action.invoke()
    }
}
