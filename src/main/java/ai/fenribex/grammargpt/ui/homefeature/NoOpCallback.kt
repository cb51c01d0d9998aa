/*
 * Callback that does nothing, for calls that require one.
 */
package ai.fenribex.grammargpt.ui.homefeature


class NoOpCallback : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
