/*
 * Shows the humanizer's bottom sheet for the sheet named in the state and sends the sheet
 * contents' events back through onEvent. A launched effect copies each requested sheet into
 * remembered state, and the content is picked from that copy. Dismissing the sheet only sends
 * CloseSheet, so the sheet disappears once the host sets the state to HiddenSheet.
 */
@file:JvmName("HumanizerSheetContent")

package ai.fenribex.grammargpt.feature.humanizer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.AppBottomSheet
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.compose.ChooseVoiceSheetContent
import ai.fenribex.grammargpt.feature.humanizer.create_voice.compose.CreateVoiceSheetContent
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.compose.HumanizerResultSheetContent
import org.koin.androidx.compose.koinViewModel
import unnamed.ActiveSheet
import unnamed.CloseSheet
import unnamed.CreateVoiceClicked
import unnamed.CreateVoiceSheet
import unnamed.HiddenSheet
import unnamed.HumanizerAction
import unnamed.HumanizerSheetState
import unnamed.NoOpAction
import unnamed.OpenCreateVoice
import unnamed.ResultSheet
import unnamed.ShowPaywall
import unnamed.UpgradeClicked
import unnamed.VoiceSheet

/** What the humanizer's sheets send to their host: the humanizer screen's own actions. */
typealias HumanizerSheetEvent = HumanizerAction

@Composable
fun HumanizerSheet(state: HumanizerSheetState, onEvent: (HumanizerSheetEvent) -> Unit) {
    val action = state.activeSheet
    // Holds the last non-hidden sheet. It starts as HiddenSheet, so nothing is drawn until the
    // effect has run once.
    val activeSheet = remember { mutableStateOf<ActiveSheet>(HiddenSheet) }
    LaunchedEffect(action) { syncSheetValue(action, activeSheet) }

    // Both checks are needed. A new request draws nothing until the effect has copied it, and a
    // hidden request removes the sheet at once even though the copy still names the old sheet.
    if (action != HiddenSheet && activeSheet.value != HiddenSheet) {
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // This is resolved whenever any sheet is shown, not only the result sheet, and is kept in
        // the surrounding owner.
        val viewModel: HumanizerResultViewModel = koinViewModel(viewModelStoreOwner = viewModelStoreOwner)
        val currentAction = activeSheet.value
        val containerColorRes = R.color.sheet_container_bg
        AppBottomSheet(
            onDismissRequest = { onEvent(CloseSheet) },
            containerColorRes = containerColorRes,
        ) {
            when (currentAction) {
                is VoiceSheet -> ChooseVoiceSheetContent(currentAction.returnToResult) {
                    // OpenCreateVoice becomes CreateVoiceClicked and ShowPaywall becomes
                    // UpgradeClicked. Other humanizer actions pass through unchanged, and anything
                    // else becomes NoOpAction.
                    onEvent(
                        when (it) {
                            OpenCreateVoice -> CreateVoiceClicked
                            ShowPaywall -> UpgradeClicked
                            is HumanizerAction -> it
                            else -> NoOpAction
                        }
                    )
                }
                is CreateVoiceSheet -> CreateVoiceSheetContent(
                    state.inputText, currentAction.returnToResult, state.pendingDraftRestore, onEvent,
                )
                ResultSheet -> HumanizerResultSheetContent(
                    viewModel, state.inputText, state.initialVoice, state.pendingVoiceSwitch, state.sessionKey, onEvent,
                )
                else -> Unit
            }
        }
    }
}
