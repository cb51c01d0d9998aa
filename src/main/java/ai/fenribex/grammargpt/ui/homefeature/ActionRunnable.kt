/*
 * Wraps a no-argument lambda so that invoking this object simply runs it.
 */
package ai.fenribex.grammargpt.ui.homefeature


class ActionRunnable(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
