/*
 * Shows the limit message only when the check, run on the IO dispatcher, is true and the endpoint
 * is not EMAIL.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateLimitedMessage(
    view: AppCompatTextView,
    fragment: FeatureHomeFragment
) {
    val isVisible = withContext(Dispatchers.IO) { checkLimitedMessage(fragment) }
    view.isVisible = isVisible && fragment.viewModel.currentEndpoint != Endpoint.EMAIL
    // The listener is attached whether or not the view ends up visible.
    view.setOnClickListener(BottomActionClickListener(fragment))
}
