/*
 * Callback whose invocation does nothing, for callers that require one.
 */
package ai.fenribex.grammargpt.ui.homefeature


class NoOpDirectStoreCallback : () -> Unit {
    override fun invoke() {
    }
}
