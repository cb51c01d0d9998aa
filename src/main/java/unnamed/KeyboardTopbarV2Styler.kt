package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/**
 * The app icon and the prediction row are shown and every other topbar container is hidden; inside
 * that row only the selection pills are hidden.
 */
class KeyboardTopbarV2Styler : TopbarInitializer {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        val iconLeft = topbar.ivAppIconV2
        iconLeft.show()
        val prediction = topbar.topbarPrediction
        val predictionLayout = prediction.root
        predictionLayout.show()
        val largeTopbarContainers = listOf(
            topbar.topbarMenu.root,
            topbar.topbarFeatureResult.root,
            topbar.topbarFeatureBack.root,
            topbar.topbarCompose.root,
            topbar.topbarOptions.root,
            topbar.topbarLimit.root
        )
        hideViews(largeTopbarContainers)
        prediction.fixPill.show()
        prediction.microphoneFrame.show()
        prediction.selectionPills.gone()
        prediction.suggestionWords.show()
    }
}
