/*
 * Hosts the create-voice flow inside the humanizer sheet. It draws one of three screens from the
 * Koin-provided view model's state and layers confirmation dialogs on top. Clipboard availability
 * is kept current through a listener plus a check on each resume, then written into the view model
 * state. Incoming parameters are pushed into the view model: the source text becomes its last
 * text, and a requested custom voice jumps straight to the Details screen. View model effects are
 * collected and turned into sheet events for the parent through onEvent.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice.compose

import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceScreen
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.create_voice.details.compose.CreateVoiceDetailsSheet
import ai.fenribex.grammargpt.feature.humanizer.create_voice.input.compose.CreateVoiceSheet

import android.content.ClipboardManager
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.update

import org.koin.androidx.compose.koinViewModel

import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerSheetEvent
import unnamed.AnalyzeErrorDialog
import unnamed.Close
import unnamed.CloseSheet
import unnamed.CreateVoiceBack
import unnamed.CreateVoiceEffect
import unnamed.CreatedVoice
import unnamed.CustomVoiceSelected
import unnamed.DraftVoice
import unnamed.NavigateBack
import unnamed.VoiceCreated
import unnamed.BackPressed
import unnamed.ConfirmDiscardVoice
import unnamed.ConfirmExitAnalyzing
import unnamed.CreateVoiceDraftConsumed
import unnamed.CustomVoice
import unnamed.DeleteConfirmDialog
import unnamed.DiscardDialogDismissed
import unnamed.EditInputClick
import unnamed.ErrorDismissed
import unnamed.ExitDialog
import unnamed.ExitDialogDismissed
import unnamed.KeepAnalyzing
import unnamed.KeepVoiceClick
import unnamed.ProcessingOverlay
import unnamed.RetryClick

@Composable
fun CreateVoiceSheetContent(
    sourceText: String,
    selectionResetKey: Boolean,
    requestedVoice: CustomVoice?,
    onEvent: (HumanizerSheetEvent) -> Unit
) {
    val viewModel = koinViewModel<CreateVoiceViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The manager is looked up once per context; keying on context means a new context yields a
    // new manager, which makes the listener effect below re-register.
    val clipboardManager = remember(context) {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    // Seeded with an immediate check, where any exception from the check counts as no clip, the
    // same as in the two refresh paths below.
    var hasClipboardContent by remember {
        mutableStateOf(runCatching { clipboardManager.hasPrimaryClip() }.getOrDefault(false))
    }

    // The listener is tied to this manager and removed on dispose, so leaving composition or
    // swapping the manager leaves no old listener writing to this state.
    DisposableEffect(clipboardManager) {
        val listener = ClipboardManager.OnPrimaryClipChangedListener {
            hasClipboardContent = runCatching { clipboardManager.hasPrimaryClip() }.getOrDefault(false)
        }
        clipboardManager.addPrimaryClipChangedListener(listener)
        onDispose {
            clipboardManager.removePrimaryClipChangedListener(listener)
        }
    }

    // Re-checks on each resume as well as through the listener, so the flag matches the clipboard
    // when the user comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        hasClipboardContent = runCatching { clipboardManager.hasPrimaryClip() }.getOrDefault(false)
    }

    // Runs once at first and again only when the flag changes, copying it into the view model
    // state for the screens to read.
    LaunchedEffect(hasClipboardContent) {
        viewModel.stateFlow.update { state -> state.copy(clipboardAvailable = hasClipboardContent) }
    }

    LaunchedEffect(sourceText) {
        // Keyed on sourceText, so lastText follows each new text the sheet receives.
        viewModel.lastText = sourceText
    }

    LaunchedEffect(requestedVoice) {
        // A null request leaves the current screen as it is.
        requestedVoice ?: return@LaunchedEffect
        // A single update opens Details for the requested voice, resets the processing step to 0
        // and hides all three dialogs so none from an earlier run stays visible.
        viewModel.stateFlow.update { state ->
            state.copy(
                screen = CreateVoiceScreen.Details,
                processingStepIndex = 0,
                showExitDialog = false,
                showAnalyzeErrorDialog = false,
                voiceDraft = requestedVoice,
                voiceName = requestedVoice.name,
                showDeleteVoiceDataDialog = false,
            )
        }
        // Sent only after the state switch, telling the parent the requested voice has been
        // applied.
        onEvent(CreateVoiceDraftConsumed)
    }

    // Collection starts once per view model instance and is cancelled when this composable leaves
    // composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            handleCreateVoiceEvent(event, onEvent)
        }
    }

    when (state.screen) {
        CreateVoiceScreen.Input -> {
            CreateVoiceSheet(
                state = state,
                onAction = viewModel::onAction
            )
        }

        // Closing the overlay sends BackPressed, the same action as a back press.
        CreateVoiceScreen.Processing -> {
            ProcessingOverlay(
                state = state,
                onClose = { viewModel.onAction(BackPressed) },
                isSubscribed = state.isPremium
            )
        }

        CreateVoiceScreen.Details -> {
            CreateVoiceDetailsSheet(
                state = state,
                onAction = viewModel::onAction
            )
        }
    }

    // Each dialog shows while its flag is true; its buttons only send actions, leaving the view
    // model to clear the flag.
    if (state.showExitDialog) {
        ExitDialog(
            onStay = { viewModel.onAction(KeepAnalyzing) },
            onCancel = { viewModel.onAction(ConfirmExitAnalyzing) },
            onDismiss = { viewModel.onAction(ExitDialogDismissed) }
        )
    }

    if (state.showAnalyzeErrorDialog) {
        AnalyzeErrorDialog(
            onRetry = { viewModel.onAction(RetryClick) },
            onBack = { viewModel.onAction(EditInputClick) },
            onCancel = { viewModel.onAction(ErrorDismissed) }
        )
    }

    if (state.showDeleteVoiceDataDialog) {
        DeleteConfirmDialog(
            onCancel = { viewModel.onAction(KeepVoiceClick) },
            onConfirm = { viewModel.onAction(ConfirmDiscardVoice) },
            onDismiss = { viewModel.onAction(DiscardDialogDismissed) }
        )
    }
}

/** The view model's effects that leave the sheet: closed, back to where it came from, or a saved voice to humanize with. */
private fun handleCreateVoiceEvent(event: CreateVoiceEffect, onEvent: (HumanizerSheetEvent) -> Unit) {
    // Only these three effects reach the parent; a VoiceCreated whose voice is not a CreatedVoice,
    // and any other effect, are dropped without notice.
    when (event) {
        Close -> onEvent(CloseSheet)
        NavigateBack -> onEvent(CreateVoiceBack)
        is VoiceCreated -> (event.voice as? CreatedVoice)?.let { onEvent(CustomVoiceSelected(DraftVoice(it.voice))) }
        else -> Unit
    }
}
