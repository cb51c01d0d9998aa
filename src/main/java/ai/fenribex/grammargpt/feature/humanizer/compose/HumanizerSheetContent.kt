package ai.fenribex.grammargpt.feature.humanizer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.AppBottomSheet
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun HumanizerSheetHost(state: HumanizerSheetState, onEvent: (HumanizerAction) -> Unit) {
    val action = state.activeSheet
    val activeSheet = remember { mutableStateOf<ActiveSheet>(HiddenSheet) }
    LaunchedEffect(action) { syncSheetValue(action, activeSheet) }

    // The sheet keeps showing its last content while it closes after the action was cleared.
    val dismissRequested = action == HiddenSheet && activeSheet.value != HiddenSheet
    if (activeSheet.value != HiddenSheet) {
        // Throws IllegalStateException with this message when no owner is provided.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel: HumanizerResultViewModel = koinViewModel(viewModelStoreOwner = viewModelStoreOwner)
        // Reads the local copy, not action, because action may already be HiddenSheet during
        // closing.
        val currentAction = activeSheet.value
        val sheetState = state
        val containerColorRes = R.color.sheet_container_bg
        // Rebuilt only when onEvent changes, so the sheet keeps the same callback across
        // recompositions.
        val onEvent2 = remember(onEvent) { SheetEventCallback(16, onEvent) }
        // Remembered once, so it always targets this composition's activeSheet state.
        val openChanged = remember { DismissCallback(activeSheet, 7) }
        AppBottomSheet(
            onEvent = onEvent2,
            topContent = false,
            bottomContent = false,
            leadingContent = false,
            trailingContent = false,
            containerColorRes = containerColorRes,
            closeRequested = dismissRequested,
            onClosed = openChanged,
            sheetContent = ComposeLambda(
                currentAction,
                onEvent,
                sheetState,
                viewModel
            )
        )
    }
}
