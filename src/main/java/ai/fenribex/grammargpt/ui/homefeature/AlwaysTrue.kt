/*
 * A stateless function object that returns true on every call.
 */
package ai.fenribex.grammargpt.ui.homefeature

internal object AlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean = true
}
