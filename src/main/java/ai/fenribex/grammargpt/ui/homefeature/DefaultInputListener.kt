package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

// Class implementing FeatureInputListener, các sự kiện còn lại dùng xử lý mặc định của interface
class DefaultInputListener(private val view: FeatureInputView, private val fragment: FeatureHomeFragmentTest03) : FeatureInputListener {
    // Xóa nội dung trong view và nội dung email trong viewModel
    override fun onClear() {
        // Clearing also drops the view model's email content whichever feature is selected;
        // empty-input and bottom-action events are not handled here.
        view.clear()
        fragment.viewModel.clearEmailContent()
    }

    // Log lại tính năng email và màn hình email
    override fun onEmailSelected() {
        AnalyticsTracker.logFeatureSelected(Endpoint.EMAIL, PageScreen.EMAIL)
    }
}
