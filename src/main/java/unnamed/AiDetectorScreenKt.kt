/*
 * Builds the AI detector screen from UI state. DetectorResultContent composes whichever dialogs
 * the state flags ask for, then the processing content, then a column with the intro above the
 * input bar. Every user action leaves through the single onAction callback, which is handed to
 * each child. FootprintHeader reads its colors from the current Context, and DetectorIntro centers
 * it in a scrolling column.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.aidetector.input.compose.ChatInputBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

/**
 * Each flag is checked on its own, so more than one dialog can be composed in the same pass.
 */
@Composable
fun DetectorResultContent(
    state: AiDetectorInputUiState,
    creditHistoryState: CreditHistoryUiState,
    detectionState: EssayState,
    onAction: (DetectionStateAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The size limit is passed so the dialog can show the allowed maximum in megabytes.
    if (state.showUploadLimitSheet) {
        FileTooLargeDialog(
            sizeMb = state.fileMaxSizeMb,
            onAction = onAction,
        )
    }

    // Uses ErrorDialog with its default message and content.
    if (state.showCheckFailedSheet) {
        ErrorDialog(
            onAction = onAction,
        )
    }

    // Reuses the same ErrorDialog with a custom message and content when an uploaded file gives no
    // words.
    if (state.showUploadFailedSheet) {
        ErrorDialog(
            onAction = onAction,
            errorMessage = stringResource(R.string.no_words_found_in_file),
            content = NoWordsFoundDialogContent,
        )
    }

    // Credit history is driven by its own state object, not by the input state.
    if (creditHistoryState.visible) {
        CreditHistoryContent(
            state = creditHistoryState,
            onAction = onAction,
        )
    }

    // Composed on every pass whatever the flags are, and only detectionState is passed to it.
    ProcessingContent(
        detectionState = detectionState,
    )

    Column(modifier = Modifier.fillMaxSize().padding(bottom = 0.dp)) {
        // weight(1f) gives the intro all the height left after the input bar column is measured,
        // so the bar stays at the bottom.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            DetectorIntro()
        }

        // The input bar gets 16dp padding on every side inside its own column.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp)) {
            ChatInputBar(
                state = state,
                onAction = onAction,
            )
        }
    }
}

/**
 * Shows the icon, title and description centered, and only the caller's modifier carries the
 * horizontal padding.
 */
@Composable
fun FootprintHeader(modifier: Modifier = Modifier) {
    val context = LocalContext.current

    // Colors are resolved from Android resources through the Context on each composition, not
    // taken from a Compose theme.
    val titleColor =
        Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val descColor =
        Color(ContextCompat.getColor(context, R.color.color_daynight_black60))
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services skip the decorative icon.
        Image(
            painter = painterResource(R.drawable.ic_magnify_gradient),
            contentDescription = null,
            modifier = Modifier.size(60.dp),
        )

        Spacer(Modifier.height(12.dp))

        // The title is larger (24sp) than the 12sp description below it, and both use
        // AppFontFamily and centered text.
        Text(
            text = stringResource(R.string.ai_detector),
            color = titleColor,
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.check_content_ai_footprints_desc),
            color = descColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
    }
}

/**
 * Arrangement.Center keeps the header vertically centered while it fits, and verticalScroll lets
 * it scroll when the height is too small.
 */
@Composable
fun DetectorIntro() {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FootprintHeader()
    }
}
