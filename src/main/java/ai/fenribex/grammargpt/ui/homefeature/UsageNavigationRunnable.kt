/*
 * Posted to the main looper after saving: records free usage, then opens the result.
 */
package ai.fenribex.grammargpt.ui.homefeature

class UsageNavigationRunnable(
    private val test: FeatureHomeFragmentTest04,
    private val resultId: Long
) : Runnable {
    override fun run() {
        test.usedFreeUsage()
        test.onNavigateToResult(resultId)
    }
}
