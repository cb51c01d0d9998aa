package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerSheet
import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerSheetEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import unnamed.HumanizerSheetState

/**
 * The humanizer's sheets over the grammar result: [composeView] (the result area's `humanizerSheetHost`, so the
 * sheets share the screen's view models) shows [HumanizerSheet] for [state] and sends its actions to [onEvent]
 * (the body GrammarHumanizerSheetHost.java decompiles).
 */
class HumanizerSheetHost(
    private val composeView: ComposeView,
    private val lifecycleOwner: LifecycleOwner,
    private val state: StateFlow<HumanizerSheetState>,
    private val onEvent: (HumanizerSheetEvent) -> Unit,
) {
    fun setupHumanizerResultSheets() {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner))
        composeView.setContent { HumanizerSheet(state.collectAsStateWithLifecycle().value, onEvent) }
    }
}
