/*
 * Marks a free usage as used, then navigates to the given result, in that order.
 */
package ai.fenribex.grammargpt.ui.homefeature

class NavigateToResultTask(
    private val test: FeatureHomeFragmentTest02,
    private val resultId: Long
) : Runnable {
    override fun run() {
        test.usedFreeUsage()
        test.onNavigateToResult(resultId)
    }
}
