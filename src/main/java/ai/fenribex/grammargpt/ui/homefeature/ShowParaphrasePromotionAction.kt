/*
 * Lazily creates the paraphrase promotion dialog, keeping it on the host fragment, and shows it
 * only when it is not already showing and the host is visible. Tapping its action selects the
 * rephrase feature and tracks the tap, while showing it tracks the selection.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.promotionpopup.ParaphrasePromotionDialog
import unnamed.PageTracker

class ShowParaphrasePromotionAction(
    private val test: FeatureHomeFragmentTest01
) : () -> Unit {
    override fun invoke() {
        if (test.paraphrasePromotionDialog == null) {
            test.paraphrasePromotionDialog = ParaphrasePromotionDialog()
        }
        // Flushes queued fragment transactions before the checks below, so they run against the
        // manager's committed state.
        test.childFragmentManager.executePendingTransactions()
        if (test.paraphrasePromotionDialog?.isShowing == true) {
            return
        } else if (!test.isVisible) {
            return
        } else {
            test.paraphrasePromotionDialog?.setActionListener {
                test.viewModel.onSelectFeature(Endpoint.REPHRASE)
                PageTracker.trackFeatureTapped(endpoint = Endpoint.REPHRASE)
            }
            test.paraphrasePromotionDialog?.show(
                test.childFragmentManager,
                ParaphrasePromotionDialog::class.java.simpleName
            )
            PageTracker.trackFeatureSelected(
                endpoint = Endpoint.REPHRASE,
            )
        }
    }
}
