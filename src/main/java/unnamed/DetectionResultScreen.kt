/*
 * Renders the AI detector input area in Compose. DetectionContent reads three state objects and,
 * depending on their flags, layers a failure dialog, a pending-file dialog, a credit history view
 * and processing content over a column that holds an error toast and the check button. All user
 * input leaves through onAction, wrapped in ActionCallback instances with index 0 and 1 for the
 * pending-file dialog and 2 for the check button. CheckHint draws that button as either a spinner
 * or an icon with a label.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.aidetector.input.compose.v2.ErrorToast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

object DetectionResultScreen {

    @Composable
    fun DetectionContent(
        state: AiDetectorInputUiState,
        creditHistoryState: CreditHistoryUiState,
        detectionState: EssayState,
        onAction: (DetectionStateAction) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        if (state.showCheckFailedSheet) {
            // The dialog is composed on every pass while showCheckFailedSheet is true, so it only
            // goes away when the state changes that flag.
            ApiErrorDialog(onAction)
        }
        val sequence = state.pendingFile
        if (sequence != null) {
            // The dialog shows only while pendingFile is non-null. Its two callbacks are
            // remembered with onAction as the key, so they keep their identity across
            // recompositions until the handler itself changes.
            PendingFileDialog(
                sequence.file.name,
                remember(onAction) { ActionCallback(0, onAction) },
                remember(onAction) { ActionCallback(1, onAction) },
            )
        }
        if (creditHistoryState.visible) {
            CreditHistoryContent(creditHistoryState, onAction)
        }
        // This is composed unconditionally and gets detectionState on every pass, so it decides
        // for itself what to show.
        ProcessingContent(detectionState)
        val normalInputCardPadding = 12.dp
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = normalInputCardPadding),
        ) {
            // weight(1f) gives the toast all the vertical space that the spacer and button leave,
            // which pushes the button to the bottom of the column.
            ErrorToast(
                state,
                onAction,
                modifier = Modifier.weight(1f).fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(normalInputCardPadding))
            // The button needs at least one word and isEmpty2() to be false, so a wordCount of 0
            // disables it whatever isEmpty2 returns.
            CheckHint(
                enabled = state.wordCount > 0 && !state.isEmpty2(),
                isPreparingCheck = state.isPreparingCheck,
                onClick = remember(onAction) { ActionCallback(2, onAction) },
            )
        }
    }

    @Composable
    fun CheckHint(
        enabled: Boolean,
        isPreparingCheck: Boolean,
        onClick: () -> Unit,
    ) {
        val skyDark = Color(ContextCompat.getColor(LocalContext.current, R.color.sky_blue_light))
        // Only the icon and label dim to 30% alpha when disabled; the background keeps its full
        // colour.
        val textColor = if (enabled) Color.White else Color.White.copy(alpha = 0.3f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 60.dp)
                .clip(RoundedCornerShape(percent = 50))
                .background(skyDark)
                .clickable(enabled = enabled && !isPreparingCheck, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // While preparing, the spinner replaces the icon and label entirely, so textColor has
            // no visible effect in that state.
            if (isPreparingCheck) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_magnify),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = textColor,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.check),
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = TextStyles.primaryFontFamily,
                    )
                }
            }
        }
    }
}
