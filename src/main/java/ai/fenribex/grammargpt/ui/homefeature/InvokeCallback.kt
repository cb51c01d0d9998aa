/*
 * Adapts a lambda to ClickListener, running it on each click.
 */
package ai.fenribex.grammargpt.ui.homefeature

class InvokeCallback(private val action: () -> Unit) : ClickListener {
    override fun onClick() {
        action.invoke()
    }
}
