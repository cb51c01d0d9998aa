/*
 * Resolves the sheet, scrim and drag-handle colors from resources through the current Context and
 * forwards the boolean flags to the matching ModalBottomSheet parameters. The sheet state is
 * remembered across recompositions. When partial expansion is skipped, that state also refuses any
 * change to the partially expanded value.
 */
package ai.fenribex.grammargpt.core.ui.compose

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/**
 * Bottom-sheet wrapper around the Material3 ModalBottomSheet.
 *
 *   - [containerColorRes] is a color resource used as the sheet background
 *   - [showScrim] uses the black_50 color as scrim instead of the default Material scrim
 *   - [dismissOnClickOutside] controls whether sheet gestures are enabled
 *   - [expandOnShow] triggers a one-shot expand + [onSheetHidden] callback
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheet(
    onDismissRequest: () -> Unit,
    showScrim: Boolean = false,
    skipPartiallyExpanded: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    showDragHandle: Boolean = true,
    containerColorRes: Int = R.color.result_sheet_bg,
    expandOnShow: Boolean = false,
    onSheetHidden: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // ContextCompat.getColor returns an ARGB int, and Color(Int) wraps it. This lookup runs again
    // on every recomposition.
    val containerColor = Color(ContextCompat.getColor(context, containerColorRes))
    val scrimColor = if (showScrim) {
        Color(ContextCompat.getColor(context, R.color.black_50))
    } else {
        BottomSheetDefaults.ScrimColor
    }

    // confirmValueChange only rejects PartiallyExpanded, and only when skipPartiallyExpanded is
    // true. For example, with skip=true, Expanded or Hidden passes and PartiallyExpanded fails.
    // With skip=false, every value passes.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded,
        confirmValueChange = { value -> !skipPartiallyExpanded || value != SheetValue.PartiallyExpanded },
    )

    // One-shot reaction to the expandOnShow signal.
    LaunchedEffect(expandOnShow) {
        // The effect restarts whenever expandOnShow changes, but only a true value acts.
        // onSheetHidden runs after expand() has finished suspending. If the effect is cancelled
        // mid-animation, the callback is skipped.
        if (expandOnShow) {
            sheetState.expand()
            onSheetHidden()
        }
    }

    // dismissOnClickOutside feeds only sheetGesturesEnabled. Back-press dismissal is set
    // separately through properties.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        sheetGesturesEnabled = dismissOnClickOutside,
        shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
        containerColor = containerColor,
        scrimColor = scrimColor,
        dragHandle = if (showDragHandle) {
            { androidx.compose.material3.BottomSheetDefaults.DragHandle(color = Color(ContextCompat.getColor(context, R.color.toast_bg))) }
        } else null,
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = dismissOnBackPress,
        ),
    ) {
        content()
    }
}
