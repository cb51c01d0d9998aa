/*
 * Marks a free usage as spent, then navigates to the result screen with the total time.
 */
package ai.fenribex.grammargpt.ui.homefeature

class ResultNavigationRunnable(val fragment: FeatureHomeFragmentTest05, val total: Long) : Runnable {
    override fun run() {
        fragment.usedFreeUsage()
        fragment.onNavigateToResult(total)
    }
}
