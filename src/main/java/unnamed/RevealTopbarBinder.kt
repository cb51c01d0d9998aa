package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/** The prediction row with the selection pills, kept while the reveal runs over a selection (the bar does not reset the overlay for it). */
class RevealTopbarBinder : TopbarInitializer {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.show()
        val prediction = topbar.topbarPrediction
        prediction.root.show()
        hideViews(
            listOf(
                topbar.topbarMenu.root, topbar.topbarFeatureResult.root, topbar.topbarFeatureBack.root,
                topbar.topbarCompose.root, topbar.topbarOptions.root, topbar.topbarLimit.root,
                prediction.fixPill, prediction.microphoneFrame, prediction.suggestionWords,
            )
        )
        prediction.selectionPills.show()
    }
}
