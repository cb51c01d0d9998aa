package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback
import unnamed.UnitResult
import unnamed.ZeroArgFunction

/**
 * Adapts a zero-argument function to UnitCallback; its result is discarded.
 */
class ActionCallback(private val action: ZeroArgFunction<UnitResult>) : UnitCallback {
    override fun onCall() {
        action()
    }
}
