/*
 * Hosts the voice picker by taking the view model from Koin and drawing VoicePickerList from its
 * state while the lifecycle is at least started. Effects tell the view model the sheet's context,
 * its first appearance and each resume, and pass its events to the caller.
 */
package ai.fenribex.grammargpt.feature.humanizer.choose_voice.compose

import ai.fenribex.grammargpt.feature.humanizer.choose_voice.ChooseVoiceViewModel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.koin.androidx.compose.koinViewModel

import unnamed.VoiceEvent

@Composable
fun ChooseVoiceSheetContent(
    shouldShowSheet: Boolean,
    onEvent: (VoiceEvent) -> Unit
) {
    val viewModel = koinViewModel<ChooseVoiceViewModel>()
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    LaunchedEffect(shouldShowSheet) {
        viewModel.isResultScreen = shouldShowSheet
    }

    // Keyed on Unit, so this runs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onSheetMounted()
    }

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.refreshPremiumState()
    }

    LaunchedEffect(viewModel) {
        viewModel.events.flow.collect { event -> onEvent(event as VoiceEvent) }
    }

    VoicePickerList(
        state,
        viewModel::onAction,
    )
}
