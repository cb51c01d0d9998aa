package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy

@Composable
fun ResultSheet(
    onDismissRequest: () -> Unit,
    contentPadding: Padding,
    sheetPadding: Padding = PaddingFactory.create(2, 24, 0.0f),
    color: Int = R.color.result_sheet_bg,
    content : @Composable () -> Unit
) {
    // color is a resource id, resolved through the current context.
    val bgColor = Color(ColorUtils.getColor(LocalContext.current, color))
    // Back press and outside taps never dismiss, so onDismissRequest is not triggered by them; the
    // platform default width is off so the content sets its own width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            securePolicy = SecureFlagPolicy.Inherit,
            usePlatformDefaultWidth = false
        )
    ) {
        ResultSheetContent(sheetPadding, bgColor, contentPadding, content)
    }
}
