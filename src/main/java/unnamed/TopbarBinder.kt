package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import android.view.ViewGroup

class TopbarBinder : TopbarInitializer {
    override fun bindTopbar(topbar: LayoutKeyboardTopbarV2Binding) {
        topbar.ivAppIconV2.show()
        // The options bar is hidden while the six other topbar sections below are all shown.
        topbar.topbarOptions.root.gone()
        ViewUtils.showViews(
            listOf<ViewGroup>(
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
