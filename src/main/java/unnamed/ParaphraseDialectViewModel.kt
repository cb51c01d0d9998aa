/*
 * Exposes the resolved dialect as state. The resolver is read once, when the view model is
 * created, and the public flow is a read-only view of the mutable one.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ParaphraseDialectViewModel(
    getParaphraseDialectUseCase: DialectResolver,
    val saveDialectUseCase: SaveParaphraseDialectUseCase
) : ViewModel() {

    val mutableDialectViewState = MutableStateFlow(getParaphraseDialectUseCase.resolveDialect())
    val dialectViewState = mutableDialectViewState.asStateFlow()
}
