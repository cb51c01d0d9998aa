/*
 * Forwards each invocation to the wrapped no-argument callback.
 */
package ai.fenribex.grammargpt.ui.homefeature


class UnitCallbackAdapter(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback.invoke()
}
