package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/** The result bar: the app icon, a back arrow and the tool's title [resTitle]. */
class TopbarDefaultBinder(private val resTitle: Int) : TopbarInitializer {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.show()
        topbar.topbarFeatureResult.root.show()
        topbar.topbarFeatureResult.tvResultTitle.setText(resTitle)
        hideViews(
            listOf(
                topbar.topbarPrediction.root, topbar.topbarMenu.root, topbar.topbarFeatureBack.root,
                topbar.topbarCompose.root, topbar.topbarOptions.root, topbar.topbarLimit.root,
            )
        )
    }
}
