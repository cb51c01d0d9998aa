/*
 * Builds the create-voice bottom sheet: a header, a scrollable form with a description field and a
 * writing-sample field, an optional banner laid over the top of the form, and an analyze button
 * below the form. Every user input leaves as a CreateVoiceAction passed to onAction. The sheet
 * keeps only view-local state: which field last gained focus, and the banner's measured height.
 * Focus changes record the field, a keyboard-inset watcher scrolls that field's requester into
 * view, and the banner height sizes a spacer so the form starts below the banner.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice.input.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerInputCard
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceField
import ai.fenribex.grammargpt.feature.humanizer.create_voice.InputHighlightKind
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import unnamed.AnalyzeClick
import unnamed.AppFontFamily
import unnamed.BackPressed
import unnamed.Button
import unnamed.CloseClick
import unnamed.CreateVoiceAction
import unnamed.CreateVoiceUiState
import unnamed.DescChanged
import unnamed.EmptyFieldStyle
import unnamed.FieldStyle
import unnamed.FilledFieldStyle
import unnamed.InputBannerView
import unnamed.NoneHighlightState
import unnamed.SampleChangedEvent
import unnamed.SheetHeader

/**
 * Fixed heights for the two input cards, so bringIntoView always has a known box to reveal.
 */
private val DescriptionHeight = 160.dp
private val SampleHeight = 200.dp

@Composable
fun CreateVoiceSheet(
    state: CreateVoiceUiState,
    onAction: (CreateVoiceAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val descRequester = remember { BringIntoViewRequester() }
    val sampleRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Set only when a card gains focus and never reset to null, so after focus is cleared it still
    // names the last field; the effect below acts only while the keyboard inset is positive.
    val focusedField = remember { mutableStateOf<CreateVoiceField?>(null) }
    // Banner height in pixels, written by onSizeChanged. It stays zero until the banner is first
    // measured, so the spacer starts at 12dp. For example, 120 px at density 3 becomes 40dp, plus
    // 12dp gives 52dp.
    val bannerHeight = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // Leaves room above the content for the banner overlaid at the top
    val bannerSpacing = 12.dp + with(density) { bannerHeight.intValue.toDp() }
    val imeInsets = WindowInsets.ime

    // Keeps the focused field visible when the keyboard opens
    LaunchedEffect(focusedField.value) {
        // The effect restarts whenever focusedField changes, and snapshotFlow emits the current
        // inset on collection, so switching fields with the keyboard already open scrolls the new
        // field at once. distinctUntilChanged stops identical inset readings from triggering
        // repeated scrolls.
        snapshotFlow { imeInsets.getBottom(density) }
            .distinctUntilChanged()
            .collect { imeBottom ->
                if (imeBottom > 0) {
                    when (focusedField.value) {
                        CreateVoiceField.Description -> descRequester.bringIntoView()
                        CreateVoiceField.Sample -> sampleRequester.bringIntoView()
                        else -> Unit
                    }
                }
            }
    }

    // Lets the inner verticalScroll take part in nested scrolling with an enclosing Android View
    // parent.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // imePadding comes after fillMaxHeight(0.95f), so the sheet's content shrinks while the
    // keyboard is shown and the analyze button stays above the keyboard.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.95f)
            .imePadding()
            .padding(bottom = 16.dp)
            .pointerInput(Unit) {
                // Tapping outside the inputs drops focus and hides the keyboard
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            }
    ) {
        SheetHeader(
            onClose = { onAction(CloseClick) },
            onBack = { onAction(BackPressed) },
            titleRes = R.string.create_a_voice
        )

        // weight(1f) gives this Box all the height left between the header and the button, so only
        // the form scrolls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Any banner value other than NoneHighlightState counts as shown, and it toggles both
            // the spacer and the overlay below.
            val bannerShown = state.banner != NoneHighlightState

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(nestedScrollConnection)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {

                // The spacer sits inside the scrolled content, so the form scrolls up under the
                // banner, which stays fixed at the top of the Box.
                if (bannerShown) {
                    Spacer(modifier = Modifier.height(bannerSpacing))
                }

                SectionLabel(stringResource(R.string.description))
                Spacer(modifier = Modifier.height(8.dp))
                // Description input, capped at 100 characters. Its style comes from the state's
                // highlight for this field, mapped through highlightFor.
                HumanizerInputCard(
                    text = state.descText,
                    onTextChange = { onAction(DescChanged(it)) },
                    maxLength = 100,
                    placeholder = stringResource(R.string.describe_your_writing_style),
                    fieldStyle = highlightFor(state.highlightFor(CreateVoiceField.Description)),
                    modifier = Modifier
                        .height(DescriptionHeight)
                        .bringIntoViewRequester(descRequester)
                        .onFocusChanged { if (it.hasFocus) focusedField.value = CreateVoiceField.Description }
                )

                Spacer(modifier = Modifier.height(16.dp))

                SectionLabel(stringResource(R.string.writing_sample))
                Spacer(modifier = Modifier.height(8.dp))
                // Sample input, capped at 500 characters. Gaining focus marks Sample as the field
                // to reveal when the keyboard opens.
                HumanizerInputCard(
                    text = state.sampleText,
                    onTextChange = { onAction(SampleChangedEvent(it)) },
                    maxLength = 500,
                    placeholder = stringResource(R.string.enter_or_paste_something_youve_written),
                    fieldStyle = highlightFor(state.highlightFor(CreateVoiceField.Sample)),
                    modifier = Modifier
                        .height(SampleHeight)
                        .bringIntoViewRequester(sampleRequester)
                        .onFocusChanged { if (it.hasFocus) focusedField.value = CreateVoiceField.Sample }
                )

                Spacer(modifier = Modifier.height(16.dp))

            }

            // Declared after the scrolling Column, so the Box draws the banner on top of the form.
            if (bannerShown) {
                InputBannerView(
                    banner = state.banner,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .onSizeChanged { bannerHeight.intValue = it.height }
                )
            }
        }

        // Placed outside the weighted Box, so the button never scrolls with the form.
        Button(
            text = stringResource(R.string.analyze_voice),
            onClick = { onAction(AnalyzeClick) },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp)
        )
    }
}

/**
 * Label text with a 16dp start inset, added on top of the column's own horizontal padding.
 */
@Composable
fun SectionLabel(text: String) {
    Text(
        text = text,
        color = colorResource(R.color.color_daynight_black60),
        style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily
        ),
        modifier = Modifier.padding(start = 16.dp)
    )
}

/**
 * Maps a highlight kind to a field style: None and Blue both give FilledFieldStyle, and only Error
 * gives EmptyFieldStyle. As a when expression without else, any new kind needs its own branch
 * here.
 */
fun highlightFor(kind: InputHighlightKind): FieldStyle = when (kind) {
    InputHighlightKind.None  -> FilledFieldStyle
    InputHighlightKind.Blue  -> FilledFieldStyle
    InputHighlightKind.Error -> EmptyFieldStyle
}
