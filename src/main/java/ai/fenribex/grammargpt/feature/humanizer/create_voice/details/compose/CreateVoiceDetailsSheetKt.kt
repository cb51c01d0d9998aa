/*
 * Renders the sheet step where the user names a drafted voice, reads its summary and saves it,
 * passing each user event to the caller as a CreateVoiceAction. Screen data comes from
 * CreateVoiceUiState; local state only tracks the name field's focus and the banner's measured
 * height. Focus and keyboard-height changes trigger a scroll that keeps the name field visible,
 * and the measured banner height sizes a spacer so the overlaid banner does not cover the form.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice.details.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerInputCard
import ai.fenribex.grammargpt.feature.humanizer.create_voice.input.compose.highlightFor
import ai.fenribex.grammargpt.feature.humanizer.create_voice.InputHighlightKind
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import unnamed.Button
import unnamed.CreateVoiceUiState
import unnamed.BackPressed
import unnamed.CloseClick
import unnamed.CreateVoiceAction
import unnamed.NoNameIssue
import unnamed.NameTooLong
import unnamed.SaveVoiceClick
import unnamed.VoiceNameChanged
import unnamed.DetailsBannerView
import unnamed.SheetHeader
import unnamed.SummaryText

@Composable
fun CreateVoiceDetailsSheet(
    state: CreateVoiceUiState,
    onAction: (CreateVoiceAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is shown until the voice details are available.
    val voiceDetails = state.voiceDraft ?: return

    // Attached to the name input card, so bringIntoView scrolls the enclosing vertical scroll
    // until that card is visible.
    val relocationRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Set from the card's onFocusChanged with hasFocus, so it stays true while the card or any
    // child inside it holds focus.
    var isInputFocused by remember { mutableStateOf(false) }
    // Written by the banner's onSizeChanged; it is 0 until the banner is first measured, so the
    // spacer starts at 12dp and grows on the next recomposition.
    var bannerHeightPx by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    val imeInsets = WindowInsets.ime

    // Keep the name input visible while the keyboard height changes.
    LaunchedEffect(isInputFocused) {
        snapshotFlow { imeInsets.getBottom(density) }
            .distinctUntilChanged()
            .collect {
                if (isInputFocused) relocationRequester.bringIntoView()
            }
    }

    // Lets this sheet's inner scrolling take part in nested scrolling with an enclosing Android
    // View parent.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    // Converts the measured pixel height to dp and adds a 12dp gap, e.g. 120px at density 2 gives
    // 60dp + 12dp = 72dp.
    val bannerSpace = with(density) { bannerHeightPx.toDp() } + 12.dp
    // The exhaustive when below shows NameTooLong is the only other banner case, so the banner
    // appears exactly for that error.
    val showBanner = state.detailsBanner != NoNameIssue
    val localFocus = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = modifier.fillMaxWidth().fillMaxHeight(0.95f),
    ) {
        // imePadding shrinks the column by the keyboard height, so the header, scroll area and
        // save button all stay above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .imePadding()
                .padding(bottom = 16.dp)
                .pointerInput(Unit) {
                    // Tapping outside the input drops focus and hides the keyboard.
                    detectTapGestures(onTap = {
                        localFocus.clearFocus()
                        keyboardController?.hide()
                    })
                },
        ) {
            // Trimmed values are compared, so "Jo " against a draft name "Jo" still picks
            // voice_details; any other edit picks add_details.
            val titleRes = if (state.voiceName.trim() != voiceDetails.name.trim()) {
                R.string.add_details
            } else {
                R.string.voice_details
            }
            // The first lambda sends CloseClick and the second BackPressed; swapping them would
            // swap the two actions.
            SheetHeader(
                { onAction(CloseClick) },
                { onAction(BackPressed) },
                titleRes = titleRes,
            )

            // weight(1f) gives this box whatever height the header and save button leave, which
            // keeps the button pinned at the bottom.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
            ) {
                // nestedScroll is placed before verticalScroll so the interop connection receives
                // this column's scroll deltas.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .nestedScroll(nestedScrollConnection)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                ) {
                    // Leave room for the banner drawn over the top of the content.
                    if (showBanner) {
                        Spacer(Modifier.height(bannerSpace))
                    }

                    // Section label
                    SectionLabel(text = stringResource(R.string.voice_name))
                    Spacer(Modifier.height(8.dp))

                    val placeholder = stringResource(R.string.users_suggested_name)

                    // Maps the banner to the input's look: no issue keeps it plain, a too-long
                    // name marks it as an error.
                    val highlightType = when (state.detailsBanner) {
                        NoNameIssue -> InputHighlightKind.None
                        is NameTooLong -> InputHighlightKind.Error
                    }

                    // Text edits go only through VoiceNameChanged, so the shown value changes only
                    // once the caller updates state.voiceName.
                    HumanizerInputCard(
                        text = state.voiceName,
                        onTextChange = { onAction(VoiceNameChanged(it)) },
                        maxLength = 50,
                        modifier = Modifier
                            .bringIntoViewRequester(relocationRequester)
                            .onFocusChanged { isInputFocused = it.hasFocus },
                        placeholder = placeholder,
                        fieldStyle = highlightFor(highlightType),
                    )

                    // Summary label
                    Spacer(Modifier.height(20.dp))

                    SectionLabel(text = stringResource(R.string.summary))
                    Spacer(Modifier.height(8.dp))

                    SummaryText(voiceDetails.summary)
                    Spacer(Modifier.height(16.dp))
                }

                // Details banner
                if (showBanner) {
                    // Drawn after the scroll column in the same Box, so it sits on top of the
                    // content; its reported height feeds bannerSpace.
                    DetailsBannerView(
                        state.detailsBanner,
                        Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .onSizeChanged { bannerHeightPx = it.height },
                    )
                }
            }

            // Save button
            Button(
                text = stringResource(R.string.save_and_humanize_with_this_voice),
                onClick = { onAction(SaveVoiceClick) },
                modifier = Modifier.padding(horizontal = 16.dp).padding(top = 8.dp),
                icon = R.drawable.ic_humanizer_fill,
            )
        }
    }
}
