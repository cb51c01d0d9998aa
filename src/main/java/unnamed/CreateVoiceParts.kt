package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Button as MaterialButton

/** A create-voice sheet's top bar: Back, the title, Close. */
@Composable
fun SheetHeader(onClose: () -> Unit, onBack: () -> Unit, titleRes: Int) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBack) { Text("<") }
        Text(stringResource(titleRes), Modifier.weight(1f), color = colorResource(R.color.color_daynight_black), style = MaterialTheme.typography.titleMedium)
        TextButton(onClick = onClose) { Text("X") }
    }
}

/** A sheet's full-width main button, with [icon] before [text] when given. */
@Composable
fun Button(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, icon: Int? = null) {
    MaterialButton(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        if (icon != null) {
            Icon(painterResource(icon), contentDescription = null)
            Spacer(Modifier.width(8.dp))
        }
        Text(text)
    }
}

/** What Analyze found: no input at all, or the fields whose word counts are out of range. */
@Composable
fun InputBannerView(banner: InputBanner, modifier: Modifier = Modifier) {
    val lines = when (banner) {
        NoneHighlightState -> emptyList()
        BlueHighlightState -> listOf(stringResource(R.string.humanizer_voice_input_needed))
        is IssueCounts -> listOfNotNull(
            (banner.descOver ?: banner.descUnder)?.let { stringResource(R.string.humanizer_description_words, it) },
            (banner.sampleOver ?: banner.sampleUnder)?.let { stringResource(R.string.humanizer_sample_words, it) },
        )
    }
    lines.forEach { Text(it, modifier, color = MaterialTheme.colorScheme.error) }
}

/** The voice name's problem on the details sheet. */
@Composable
fun DetailsBannerView(issue: VoiceNameIssue, modifier: Modifier = Modifier) {
    if (issue is NameTooLong) Text(stringResource(R.string.humanizer_name_too_long, issue.length), modifier, color = MaterialTheme.colorScheme.error)
}

/** The analysed voice: tone, formality and style. */
@Composable
fun SummaryText(summary: VoiceSummary) {
    Text("${summary.tone} | ${summary.formality} | ${summary.style}")
}

/** Leaving while the voice is analysed: keep analysing, or stop and start over. */
@Composable
fun ExitDialog(onStay: () -> Unit, onCancel: () -> Unit, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(stringResource(R.string.stop_voice_analyzing)) },
    text = { Text(stringResource(R.string.your_voice_is_still_being_analyzed_warning)) },
    confirmButton = { TextButton(onClick = onStay) { Text(stringResource(R.string.humanizer_keep_analyzing)) } },
    dismissButton = { TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) } },
)

/** The analysis failed: try again, or go back to the input. */
@Composable
fun AnalyzeErrorDialog(onRetry: () -> Unit, onBack: () -> Unit, onCancel: () -> Unit) = AlertDialog(
    onDismissRequest = onCancel,
    title = { Text(stringResource(R.string.something_went_wrong)) },
    text = { Text(stringResource(R.string.we_couldnt_analyze_voice_warning)) },
    confirmButton = { TextButton(onClick = onRetry) { Text(stringResource(R.string.humanizer_try_again)) } },
    dismissButton = { TextButton(onClick = onBack) { Text(stringResource(R.string.cancel)) } },
)

/** Closing the details sheet discards the analysed voice unless the user keeps it. */
@Composable
fun DeleteConfirmDialog(onCancel: () -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(stringResource(R.string.wait_your_voice_will_be_lost)) },
    text = { Text(stringResource(R.string.delete_voice_data_question)) },
    confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.discard_voice)) } },
    dismissButton = { TextButton(onClick = onCancel) { Text(stringResource(R.string.humanizer_keep_voice)) } },
)
