/*
 * Switches the V2 keyboard top bar to its options layer, hiding the app icon and the six other
 * layers.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/** The options bar (back, title, send) over a tool's options panel. */
class TabTopbarBinder : TopbarInitializer {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.hide()
        topbar.topbarOptions.root.show()
        // Hiding every other layer keeps no earlier state's layer visible beside the options.
        hideViews(
            listOf(
                topbar.topbarPrediction.root, topbar.topbarMenu.root, topbar.topbarFeatureResult.root,
                topbar.topbarFeatureBack.root, topbar.topbarCompose.root, topbar.topbarLimit.root,
            )
        )
    }
}
