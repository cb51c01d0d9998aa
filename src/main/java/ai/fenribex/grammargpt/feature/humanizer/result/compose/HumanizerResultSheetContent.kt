/*
 * Drives a HumanizerResultViewModel from a sheet composable. Three LaunchedEffects start a
 * session, apply a voice switch handed in by the host, and translate the view model's events into
 * HumanizerAction callbacks. The body draws state as voice chips, the current text, a pager,
 * action buttons and two dialogs. Every control only sends an action to the view model, so the
 * view model owns results, paging and dialogs. A fresh session needs a new sessionKey, and the
 * host should clear pendingVoiceSwitch after VoiceSwitchConsumed.
 */
package ai.fenribex.grammargpt.feature.humanizer.result.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import unnamed.ApplyClick
import unnamed.PresetLabels
import unnamed.ApplyResult
import unnamed.ApplyText
import unnamed.BackClick
import unnamed.ChangeVoiceFromResult
import unnamed.CloseScreen
import unnamed.CloseSheet
import unnamed.CopyClick
import unnamed.CreateVoiceClick
import unnamed.CustomVoiceChip
import unnamed.DraftVoice
import unnamed.ErrorCancelClick
import unnamed.ErrorDismiss
import unnamed.HumanizerAction
import unnamed.HumanizerVoice
import unnamed.NavigateToCustomVoice
import unnamed.NextClick
import unnamed.PresetVoiceChip
import unnamed.PreviousClick
import unnamed.RegenerateClick
import unnamed.RetryClick
import unnamed.SelectVoice
import unnamed.StopDialogCancelClick
import unnamed.StopDialogDismiss
import unnamed.StopGenerationClick
import unnamed.VoiceSaved
import unnamed.VoiceSwitchConsumed

/**
 * The humanizer's result sheet: starts the session [sessionKey] ([inputText] in [initialVoice]),
 * shows the active voice's texts page by page, and hands applied texts, closing and voice changes
 * to the host through [onEvent]. A generation the user asks for again waits for the host's usage
 * check ([unnamed.RequestGeneration] on the view model's events).
 */
@Composable
fun HumanizerResultSheetContent(
    viewModel: HumanizerResultViewModel,
    inputText: String,
    initialVoice: HumanizerVoice?,
    pendingVoiceSwitch: HumanizerVoice?,
    sessionKey: Int,
    onEvent: (HumanizerAction) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // sheet.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // A session starts once per key, so coming back from the voice sheet keeps the results.
    LaunchedEffect(sessionKey) {
        // With a null initialVoice nothing starts and the key is not recorded; the effect runs
        // again only when sessionKey changes, not when initialVoice does.
        if (initialVoice != null && viewModel.sessionKey != sessionKey) {
            viewModel.sessionKey = sessionKey
            viewModel.startSession(inputText, initialVoice)
        }
    }
    LaunchedEffect(pendingVoiceSwitch) {
        // Null means no switch is pending; the effect reruns only when the value changes, so
        // handing in an equal voice again does nothing.
        val voice = pendingVoiceSwitch ?: return@LaunchedEffect
        // A DraftVoice goes in as VoiceSaved; any other voice is selected by the key that voiceKey
        // derives from it.
        viewModel.onAction(if (voice is DraftVoice) VoiceSaved(voice) else SelectVoice(HumanizerResultViewModel.voiceKey(voice)))
        // Tells the host the switch was applied so it can reset pendingVoiceSwitch.
        onEvent(VoiceSwitchConsumed)
    }
    LaunchedEffect(viewModel) {
        // Runs as long as this composable keeps the same view model; events other than the three
        // below get no handling here.
        viewModel.events.collect { event ->
            when (event) {
                is ApplyText -> onEvent(ApplyResult(event.text, event.voice, event.itemNumber))
                CloseScreen -> onEvent(CloseSheet)
                NavigateToCustomVoice -> onEvent(ChangeVoiceFromResult)
                else -> Unit
            }
        }
    }

    // No active key, or no texts stored for it, gives an empty list, so no text is drawn and the
    // pager stays hidden.
    val texts = state.activeKey?.let { state.textsByVoice[it] }.orEmpty()
    // Texts are read with getOrNull below, so an index outside the list shows no text instead of
    // throwing.
    val index = state.currentIndex()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.humanizer), Modifier.weight(1f), fontWeight = FontWeight.Bold)
            // Close does not close the sheet itself; the sheet only closes when CloseScreen comes
            // back through the events.
            Text(stringResource(R.string.close), Modifier.clickable { viewModel.onAction(BackClick) })
        }
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
            // A custom chip shows its voice name and a preset chip its string resource; the chip
            // whose key equals activeKey is bold.
            state.chips.forEach { chip ->
                val label = when (chip) {
                    is CustomVoiceChip -> chip.voice.name
                    is PresetVoiceChip -> stringResource(PresetLabels.labelResId(chip.preset))
                }
                Text(
                    label,
                    Modifier.clickable { viewModel.onAction(SelectVoice(chip.key)) }.padding(end = 12.dp),
                    fontWeight = if (chip.key == state.activeKey) FontWeight.Bold else null,
                )
            }
        }
        // While loading, the spinner replaces only the text; the pager and buttons stay on screen.
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            texts.getOrNull(index)?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
        }
        // The pager shows with two or more texts and counts from one: index 0 of 3 texts reads
        // 1/3.
        if (texts.size > 1) {
            Row {
                Text("<", Modifier.clickable { viewModel.onAction(PreviousClick) }.padding(8.dp))
                Text("${index + 1}/${texts.size}", Modifier.padding(8.dp))
                Text(">", Modifier.clickable { viewModel.onAction(NextClick) }.padding(8.dp))
            }
        }
        Row {
            TextButton(onClick = { viewModel.onAction(CopyClick) }) { Text(stringResource(R.string.humanizer_copy)) }
            TextButton(onClick = { viewModel.onAction(RegenerateClick) }) { Text(stringResource(R.string.humanizer_regenerate)) }
            // This button is labelled change voice but sends CreateVoiceClick; the host hears of
            // it only through the NavigateToCustomVoice event.
            TextButton(onClick = { viewModel.onAction(CreateVoiceClick) }) { Text(stringResource(R.string.humanizer_change_voice)) }
            TextButton(onClick = { viewModel.onAction(ApplyClick) }) { Text(stringResource(R.string.apply)) }
        }
    }

    if (state.showErrorDialog) {
        // Retry, cancel and dismissing outside the dialog each send their own action, leaving the
        // outcome to the view model.
        AlertDialog(
            onDismissRequest = { viewModel.onAction(ErrorDismiss) },
            text = { Text(stringResource(R.string.something_went_wrong)) },
            confirmButton = { TextButton(onClick = { viewModel.onAction(RetryClick) }) { Text(stringResource(R.string.try_again)) } },
            dismissButton = { TextButton(onClick = { viewModel.onAction(ErrorCancelClick) }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    if (state.showExitDialog) {
        // The stop dialog has no title or text, only the stop and cancel buttons.
        AlertDialog(
            onDismissRequest = { viewModel.onAction(StopDialogDismiss) },
            confirmButton = { TextButton(onClick = { viewModel.onAction(StopGenerationClick) }) { Text(stringResource(R.string.humanizer_stop)) } },
            dismissButton = { TextButton(onClick = { viewModel.onAction(StopDialogCancelClick) }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
