package unnamed

import ai.fenribex.grammargpt.core.ui.compose.popup.PopupPlacement
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows a popup above its anchor for choosing an image source: a file or the camera.
 */
@Composable
fun showImageSourcePopup(
    visible: Boolean,
    onDismiss: () -> Unit,
    onFile: () -> Unit,
    onCamera: () -> Unit
) {
    // Width is fixed at 200 dp and the popup sits above its anchor. Visibility and dismissal stay
    // with the caller through visible and onDismiss.
    showPopup(
        visible = visible,
        onDismiss = onDismiss,
        modifier = Modifier.width(200.dp),
        placement = PopupPlacement.Above,
        0,
        0,
        0,
        false
    ) {
        PickSourceContent(
            onFile = onFile,
            onCamera = onCamera
        )
    }
}
