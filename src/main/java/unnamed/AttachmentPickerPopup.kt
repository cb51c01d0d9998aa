/*
 * Shows a 200-wide popup above its anchor that offers camera and file choices. The visibility flag
 * and dismiss callback go to showPopup, and the two choice callbacks go to its content.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.compose.popup.PopupPlacement

import androidx.compose.runtime.Composable

object AttachmentPickerPopup {
    @JvmStatic
    @Composable
    fun show(
        visible: Boolean,
        onDismiss: () -> Unit,
        onCamera: () -> Unit,
        onFile: () -> Unit
    ) {
        showPopup(
            visible,
            onDismiss,
            SizeModifiers.width(ModifierChain.empty, 200),
            PopupPlacement.Above,
            0,
            0,
            0,
            false
        ) {
            // The content gets only the two choice callbacks; onDismiss reaches showPopup alone.
            PickSourceContent(
                onCamera = onCamera,
                onFile = onFile
            )
        }
    }
}
