/*
 * Draws the humanizer screen as a column: an input card, an upgrade banner shown only for
 * non-premium users with a message, and the humanize button. The result sheet is drawn after the
 * column. The screen holds no state of its own: everything it shows is read from HumanizerUiState,
 * and every click, text edit or sheet event is turned into a HumanizerAction and passed to
 * onAction.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerInputCard
import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerSheet
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun HumanizerScreen(
        state: HumanizerUiState,
        onAction: (HumanizerAction) -> Unit,
        modifier: Modifier = Modifier,
) {
    Column(
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // maxLength always receives state.maxChars, but maxChars gets a value only for premium
        // users and is null otherwise. The placeholder text is set only while showEmptyHint is
        // true.
        HumanizerInputCard(
                text = state.inputText,
                onTextChange = { onAction(InputTextChanged(it)) },
                maxLength = state.maxChars,
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp).weight(1f),
                maxChars = state.maxChars.takeIf { state.isPremium },
                fieldStyle = if (state.showEmptyHint) EmptyFieldStyle else FilledFieldStyle,
                placeholder = state.showEmptyHint.let { if (it) stringResource(R.string.humanizer_empty_hint) else null },
                showToolbar = true,
                onPaste = {
                    onAction(
                            PasteClicked
                    )
                },
                onCopy = { onAction(CopyAppliedText) },
                onClear = { onAction(ClearTextClicked) },
        )

        // The banner and its spacer are skipped when the user is premium or when the message is
        // null or blank.
        if (!state.isPremium && !state.upgradeMessage.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            UpgradeBanner(
                    message = state.upgradeMessage,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    onUpgrade = { onAction(UpgradeClicked) }
            )
        }

        Spacer(Modifier.height(16.dp))
        HumanizePrimaryButton(
                text = stringResource(R.string.humanize),
                onClick = { onAction(HumanizeClicked) },
                modifier = Modifier.padding(horizontal = 16.dp),
            icon = R.drawable.ic_humanizer_fill
        )
        Spacer(Modifier.height(16.dp))
    }

    // The sheet sits outside the Column, so the Column's fill and alignment do not apply to it.
    // Its events are forwarded to onAction unchanged.
    HumanizerSheet(
            state = HumanizerSheetState(
                    state.activeSheet,
                    state.resultInputText,
                    state.resultInitialVoice,
                    state.resultSessionKey,
                    state.pendingResultVoiceSwitch,
                    state.pendingCreateVoiceDraftRestore,
            ),
            onEvent = { onAction(it) },
    )
}
