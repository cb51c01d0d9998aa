package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

/**
 * Lets a Kotlin lambda be passed where a UnitCallback is expected.
 */
class UnitCallbackAdapter(private val callback: () -> Unit) : UnitCallback {
    override fun onCallback() = callback()
}
