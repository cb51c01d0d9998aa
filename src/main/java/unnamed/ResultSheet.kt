/*
 * Shows content in a Compose Dialog with the platform default width turned off, so the sheet's
 * width comes from fillMaxWidth minus consumedPadding. Back presses and outside taps do not close
 * it, and the window's secure flag follows its parent's.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.core.content.ContextCompat

/** A dialog sheet: [consumedPadding] around it, its [backgroundResId] colour behind [content], which sits [safePadding] inside. */
@Composable
fun ResultSheet(
    onDismissRequest: () -> Unit,
    safePadding: PaddingValues,
    consumedPadding: PaddingValues,
    backgroundResId: Int = R.color.result_sheet_bg,
    content : @Composable () -> Unit
) {
    // The colour is a resource id, resolved through the current context.
    val bgColor = Color(ContextCompat.getColor(LocalContext.current, backgroundResId))
    // With both dismiss options false, the sheet stays up until the caller stops composing
    // ResultSheet.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            securePolicy = SecureFlagPolicy.Inherit,
            usePlatformDefaultWidth = false
        )
    ) {
        // Modifier order matters here. consumedPadding comes before background, so it stays
        // transparent outside the 24dp rounded shape. safePadding comes after, so it falls inside
        // the coloured area.
        Column(Modifier.padding(consumedPadding).fillMaxWidth().background(bgColor, RoundedCornerShape(24.dp)).padding(safePadding)) {
            content()
        }
    }
}
