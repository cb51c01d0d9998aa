package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/**
 * Every topbar container is shown, along with the app icon and the prediction row; inside that row
 * only the selection pills are hidden.
 */
class KeyboardTopbarV2Styler : TopbarBinder2 {
    override fun setupTopbar(topbar: LayoutKeyboardTopbarV2Binding) {
        val iconLeft = topbar.ivAppIconV2
        iconLeft.visible()
        val prediction = topbar.topbarPrediction
        val predictionLayout = prediction.root
        predictionLayout.visible()
        val largeTopbarContainers = listOf(
            topbar.topbarMenu.root,
            topbar.topbarFeatureResult.root,
            topbar.topbarFeatureBack.root,
            topbar.topbarCompose.root,
            topbar.topbarOptions.root,
            topbar.topbarLimit.root
        )
        largeTopbarContainers.showViews()
        prediction.tvFixPill.visible()
        prediction.flMicrophoneV2.visible()
        prediction.layoutSelectionPills.gone()
        prediction.layoutSuggestionWordsV2.visible()
    }
}
