package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import unnamed.AnalyticsLogger

// Lớp này implement interface () -> Unit, nghĩa là khi tạo object thì có thể invoke như một function
class LogPageScreenAction(private val endpoint: Endpoint) : () -> Unit {

    // Khi object này được gọi (invoked), sẽ gọi analytics để log lại screen theo endpoint cung cấp
    override fun invoke() { AnalyticsLogger.log(PageScreen.fromEndpoint(endpoint)) }

}
