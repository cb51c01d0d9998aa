/*
 * Calls the fragment's usedFreeUsage, then navigates to the result with the given id, in that
 * order.
 */
package ai.fenribex.grammargpt.ui.homefeature

class NavigateResultRunnable(
    private val fragment: FeatureHomeFragmentTest06,
    private val resultId: Long
) : Runnable {
    override fun run() {
        fragment.usedFreeUsage()
        fragment.onNavigateToResult(resultId)
    }
}
