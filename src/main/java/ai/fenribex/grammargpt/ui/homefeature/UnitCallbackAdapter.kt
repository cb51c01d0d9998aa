package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback
import unnamed.ZeroArgFunction

/**
 * Lets a zero-argument function be passed where a UnitCallback is expected.
 */
class UnitCallbackAdapter(private val callback: ZeroArgFunction<Unit>) : UnitCallback {
    override fun onCallback() = callback.invoke()
}
