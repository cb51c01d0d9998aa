package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import android.view.ViewGroup

class TopbarBinder : TopbarInitializer {
    override fun bind(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.show()
        // Only the app icon shows: the options bar and the six other topbar sections are hidden.
        topbar.topbarOptions.root.gone()
        hideViews(
            listOf(
                topbar.topbarPrediction.root,
                topbar.topbarMenu.root,
                topbar.topbarFeatureResult.root,
                topbar.topbarFeatureBack.root,
                topbar.topbarCompose.root,
                topbar.topbarLimit.root
            )
        )
    }
}
