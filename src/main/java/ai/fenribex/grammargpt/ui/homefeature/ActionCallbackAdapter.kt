/*
 * Wraps a no-argument lambda as a function object that runs it when invoked.
 */
package ai.fenribex.grammargpt.ui.homefeature


class ActionCallbackAdapter(private val action: () -> Unit): () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
