/*
 * Wraps the caller's drag-handle content in an aligned Box and a tooltip layout, so the localized
 * drag-handle description shows as a tooltip anchored to that content. The anchor spacing becomes
 * pixels under the current density and keys a remembered position provider. The tooltip state is
 * remembered against a shared state object.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

val dragHandleSpec = AnimationSpecs.create(300, 2, AnimationEasings.defaultEasing)

@Composable
fun BottomSheetDragHandle(content: @Composable () -> Unit) {
    // Resolved here and captured by the tooltip lambda below.
    val description = getString(R.string.m3c_bottom_sheet_drag_handle_description)
    Box(
        modifier = AlignmentElement(LayoutAlignments.handle),
        contentAlignment = LayoutAlignments.content,
        propagateMinConstraints = false,
    ) {
        val handleSpacing = SheetTokens.handleSpacing
        val anchorSpacing = TooltipLayout.anchorSpacing
        // Rounding to whole pixels gives the remember on the next line an Int key, so the provider
        // is rebuilt only when the pixel spacing changes.
        val spacingPx = with(LocalDensity.current) { anchorSpacing.roundToPx() }
        val positionProvider = remember(spacingPx) { TooltipAnchorPosition(spacingPx) }
        // Tooltip that shows the drag handle description
        val tooltip = rememberLambda(2059851063, DescriptionTooltip(description, 1))
        val sharedState = TooltipStateDefaults.sharedState
        // The constant false key never changes, so the state is recreated only when the shared
        // state object changes.
        val state = remember(false, sharedState) { androidx.compose.material3.l(sharedState) }
        TooltipLayout.wrap(positionProvider, tooltip, state, null, false, content)
    }
}
