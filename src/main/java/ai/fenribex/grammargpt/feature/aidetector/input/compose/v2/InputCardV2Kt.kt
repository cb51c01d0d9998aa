/*
 * Composables for the AI detector's input card: a text editor with placeholder, a row of add or
 * paste actions, a usage counter and a clear button, plus a rounded wrapper that shows either an
 * attachment or that editor. Every user interaction leaves as an AiDetectorInputUiAction through
 * the single onAction callback, and the parent answers with a new uiState. Text flows both ways:
 * changes to uiState.text are pushed into a local EditorTextState, and edits made in the editor
 * flow back as OnTextChanged, with sentText keeping the two from overwriting each other. Whether
 * uiState.text is empty decides which buttons appear.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.aidetector.input.compose.PasteButton
import ai.fenribex.grammargpt.feature.aidetector.input.compose.UsageCounter
import ai.fenribex.grammargpt.feature.aidetector.input.compose.AddButton
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import unnamed.AddOptionsMenu
import unnamed.AiDetectorInputUiAction
import unnamed.AiDetectorInputUiState
import unnamed.AttachmentItem
import unnamed.EditorTextState
import unnamed.FontFamilyHolder
import unnamed.InputTextField
import unnamed.TextFieldController
import unnamed.controlledBy
import unnamed.rippleClickable

/** Size of the action buttons. */
val ActionButtonSize = 44.dp

/** Size of the round icon button. */
val IconSize = 40.dp

/**
 * Round 40dp button with a 20dp icon tinted by a resource color; the icon has no content
 * description.
 */
@Composable
fun ActionIcon(
    @DrawableRes icon: Int,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Colors are resolved through ContextCompat against the current context on each composition,
    // so they follow that context's resource configuration.
    val surface = Color(ContextCompat.getColor(context, R.color.chat_action_surface))
    val textColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black))

    // Clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the circle.
    Box(
        modifier =
            Modifier
                .size(IconSize)
                .clip(CircleShape)
                .background(surface)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        androidx.compose.foundation.Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(textColor),
        )
    }
}

/**
 * Editor card whose text is owned by a local EditorTextState kept in sync with uiState.text; all
 * other state comes from uiState.
 */
@Composable
fun TextInputSectionV2(
    uiState: AiDetectorInputUiState,
    onAction: (AiDetectorInputUiAction) -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val placeholderColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    val textColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    val errorColor = Color(ContextCompat.getColor(context, R.color.red))
    // Remembered without a key, so it is built once from the initial text; later uiState.text
    // values reach it only through the sync effect below.
    val textState = remember { EditorTextState(uiState.text) }
    val fontFamily = FontFamilyHolder.fontFamily
    val textFieldController = remember { TextFieldController() }
    var isFocused by remember { mutableStateOf(false) }
    // Starts true and becomes false on the first focus gain, so OnInputFocused is sent at most
    // once while this composable stays in composition.
    var showError by remember { mutableStateOf(true) }
    // The last text sent to the parent, so its echo is not taken for an outside change.
    var sentText by remember { mutableStateOf(uiState.text) }


    // Sync with external state changes
    LaunchedEffect(uiState.text) {
        // Skips the field's own edits when they come back through OnTextChanged, so the field is
        // not reset with text it already holds, nor with text it sent before newer typing.
        if (uiState.text != textState.text && uiState.text != sentText) {
            // For example, after OnClearTextClick the parent may send an empty string that differs
            // from both the editor text and sentText, so the editor is reset to empty here.
            textState.setText(uiState.text)
        }
    }

    // Notify parent of text changes
    LaunchedEffect(textState) {
        // snapshotFlow emits the current text when collection starts and then only when the value
        // changes, so the initial text is reported once, and text set by the sync effect above is
        // reported back as well.
        snapshotFlow { textState.text }.collect { text ->
            sentText = text
            // sentText is updated before notifying the parent, so when the parent's new state
            // re-runs the sync effect, the echoed text already matches.
            onAction(AiDetectorInputUiAction.OnTextChanged(text))
        }
    }

    // Handle text field controller
    LaunchedEffect(Unit) {
        // Keyed on Unit, so focus is requested only once when the card enters composition, not on
        // every recomposition.
        textFieldController.requestFocus()
    }

    // The outer Box lets the clear button be laid over the top-end corner of the column.
    Box(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 16.dp),
        ) {
            // weight(1f) gives the editor all the height left after the spacer and the action row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                // Placeholder (when text is empty)
                if (uiState.text.isEmpty()) {
                    // Drawn before the field, so the field lies on top of it; visibility depends
                    // on uiState.text, so it changes only after the parent round trip.
                    val placeholderText = stringResource(R.string.paste_or_type_content_to_check_ai_footprints)
                    Text(
                        text = placeholderText,
                        modifier = Modifier.fillMaxWidth(),
                        color = placeholderColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                    )
                }

                // Leaves room for the clear button when there is text
                InputTextField(
                    textState,
                    Modifier
                        .fillMaxSize()
                        .padding(end = if (uiState.text.isNotEmpty()) 32.dp else 0.dp)
                        .controlledBy(textFieldController)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            // Focus loss only updates isFocused; only the first focus gain sends
                            // the action.
                            if (focusState.isFocused && showError) {
                                showError = false
                                onAction(AiDetectorInputUiAction.OnInputFocused)
                            }
                        },
                    fontFamily,
                    Color.Transparent,
                    null,
                    null,
                )
            }

            // Separates the editor area from the action row below it.
            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Action buttons - Paste, Upload, Camera (only shown when text is empty)
                if (uiState.text.isEmpty()) {
                    // With empty text the paste, upload and camera actions are shown directly;
                    // paste is enabled only when uiState.hasClipboard is true.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        PasteButton(
                            enabled = uiState.hasClipboard,
                            onClick = { onAction(AiDetectorInputUiAction.OnPasteClick) },
                            fontFamily = fontFamily,
                            modifier = Modifier.height(ActionButtonSize),
                        )

                        ActionIcon(
                            icon = R.drawable.ic_file_upload,
                            onClick = { onAction(AiDetectorInputUiAction.OnUploadClick) },
                        )

                        ActionIcon(
                            icon = R.drawable.ic_camera,
                            onClick = { onAction(AiDetectorInputUiAction.OnCameraClick) },
                        )
                    }
                } else {
                    // With text present, upload and camera sit behind the add button's menu
                    // instead.
                    Box {
                        AddButton(
                            onClick = { onAction(AiDetectorInputUiAction.OnAddClick) },
                            buttonSize = ActionButtonSize,
                        )
                        // Placed in the same Box as AddButton so the menu is positioned against
                        // it; whether it is open comes from uiState and is closed by sending
                        // OnDismissAddMenu.
                        AddOptionsMenu(
                            uiState.isAddMenuExpanded,
                            { onAction(AiDetectorInputUiAction.OnDismissAddMenu) },
                            { onAction(AiDetectorInputUiAction.OnUploadClick) },
                            { onAction(AiDetectorInputUiAction.OnCameraClick) },
                        )
                    }
                }

                // Takes the remaining width, pushing the usage counter to the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                // Depends on uiState.isEmpty() rather than on the text check used above; the
                // counter is drawn in the red error color.
                if (uiState.isEmpty().not()) {
                    UsageCounter(
                        uiState = uiState,
                        fontFamily = fontFamily,
                        color = errorColor,
                    )
                }
            }
        }

        // Clear button - only when text is not empty
        if (uiState.text.isNotEmpty()) {
            // Drawn after the column, so it sits above the editor in the top-end corner; the
            // field's 32dp end padding keeps typed text clear of it.
            androidx.compose.foundation.Image(
                painter = painterResource(id = R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(32.dp)
                    .rippleClickable(
                        radius = 24.dp,
                        onClick = { onAction(AiDetectorInputUiAction.OnClearTextClick) },
                    ),
                colorFilter = ColorFilter.tint(textColor),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Rounded card on the toast background that shows the first attachment if there is one, otherwise
 * the text editor.
 */
@Composable
fun ErrorToast(state: AiDetectorInputUiState, onAction: (AiDetectorInputUiAction) -> Unit, modifier: Modifier) {
    // Card on the toast background showing the first attachment or the text input
    val context = LocalContext.current
    val toastBackground = Color(ContextCompat.getColor(context, R.color.toast_bg))

    Box(
        modifier =
        modifier
            .clip(RoundedCornerShape(32.dp))
            .background(toastBackground),
    ) {
        // An empty attachment list gives null and falls through to the editor; when there are
        // several attachments, only the first is shown.
        val attachments = state.attachments.firstOrNull()
        if(attachments != null) {
            AttachmentItem(
                attachment = attachments,
                state = state,
                onAction = onAction,
                modifier = Modifier.fillMaxSize(),
            )
        }
        else {
            // Reuses the same editor card, filling the toast's rounded bounds.
            TextInputSectionV2(state, onAction, Modifier.fillMaxSize())
        }

    }
}
