package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

// Class implementing FeatureInputListener cho FeatureInputView
class InputActionListener(val view: FeatureInputView, private val fragment: FeatureHomeFragmentTest03) : FeatureInputListener {
    // Xóa nội dung trong view và nội dung email trong viewModel
    override fun onClear() {
        // Clearing also drops the view model's email content, whichever feature is currently
        // selected.
        view.clear()
        fragment.viewModel.clearEmailContent()
    }

    // Log lại tính năng email và màn hình email
    override fun onEmailSelected() {
        AnalyticsTracker.logFeatureSelected(Endpoint.EMAIL, PageScreen.EMAIL)
    }

    override fun onInputEmptyChanged(isEmpty: Boolean) {
        // The attempt count is reset only when the input becomes empty while the email feature is
        // selected; other features keep their count.
        if (isEmpty && fragment.viewModel.selectedFeature == Endpoint.EMAIL) {
            fragment.resetAttemptCount()
        }
    }

    override fun onBottomActionClick() {
        fragment.onBottomActionInputClick()
    }
}
