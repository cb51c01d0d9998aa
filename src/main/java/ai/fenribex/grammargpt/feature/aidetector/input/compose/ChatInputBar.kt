/*
 * Draws a rounded input panel from a ChatInputState snapshot and reports user interactions upward
 * as ChatInputAction values, without changing the state itself. ChatInputBar stacks its parts top
 * to bottom: an optional paste chip, a sideways-scrolling row of file cards, the hint and text
 * field, then an action row with a counter and a check button. A clear icon is laid over the
 * top-end corner. The text field keeps its own TextFieldState, synced both ways with state.text,
 * so state.text only follows typing if the caller applies each TextChanged. CounterText,
 * PlusButton and ClipboardChip only draw and forward clicks.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.aidetector.input.ChatInputAction
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import unnamed.ActionButton
import unnamed.AppFonts
import unnamed.ChatActions
import unnamed.ChatInputState
import unnamed.InputField
import unnamed.rippleClickable

/**
 * Input bar that hosts the clipboard chip, the attached files row, the hint, the text input
 * with its clear button, the action row and the counter/check button.
 *
 * All outgoing interactions are raised through [onAction] with [ChatInputAction] payloads.
 */
@Composable
fun ChatInputBar(
    state: ChatInputState,
    onAction: (ChatInputAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val fontFamily = AppFonts.fontFamily()
    // Colors are resolved through the current Context on every recomposition, so they follow its
    // resource configuration, such as night-mode color values.
    val toastBgColor = Color(ContextCompat.getColor(context, R.color.toast_bg))
    val hintColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    val titleColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    val errorColor = Color(ContextCompat.getColor(context, R.color.red))
    // isEmpty is true only when the clipboard has content and no text is typed; despite its name
    // it gates the paste chip, not an empty field.
    val isEmpty = state.hasClipboardContent && state.text.isEmpty()
    val hasFiles = state.files.isNotEmpty()
    // With no chip and no files the top padding is 16dp; with either one showing it is 12dp.
    val topPadding = if (!isEmpty && !hasFiles) 16.dp else 12.dp
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(32.dp))
            .background(color = toastBgColor),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, end = 0.dp, top = topPadding, bottom = 12.dp),
        ) {
            if (isEmpty) {
                Box(modifier = Modifier.padding(start = 12.dp)) {
                    // The chip only raises Paste; reading the clipboard and updating state.text
                    // are left to whoever handles the action.
                    ClipboardChip(
                        enabled = true,
                        onClick = { onAction(ChatInputAction.Paste) },
                        fontFamily = fontFamily,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            // ---- Files row ----
            if (hasFiles) {
                // When text is present the clear icon sits at the top end, 12dp down and 32dp
                // tall. This 32dp spacer plus the 12dp top padding puts the file cards at 44dp,
                // just below the icon.
                if (state.text
                        .isNotEmpty()
                ) {
                    Spacer(modifier = Modifier.height(32.dp))
                }
                val filesListState = rememberLazyListState()
                val filesCount = state.files.size
                // This baseline lives only while the files branch is composed. When the list
                // empties, the branch leaves composition and the baseline resets. The next first
                // file then starts at a baseline of 1, so adding it does not scroll.
                val prevFilesCount = remember { mutableIntStateOf(filesCount) }
                val size = state.files.size
                // Keyed on the count, so the effect restarts only when the number of files
                // changes, cancelling any scroll in progress. Replacing files without changing the
                // count does nothing.
                LaunchedEffect(size) {
                    val current = state.files.size
                    // On remove (or equal count) — just track the new baseline without scrolling.
                    val wasAdded = current > prevFilesCount.intValue
                    if (!wasAdded) {
                        prevFilesCount.intValue = current
                        return@LaunchedEffect
                    }
                    // On add — scroll to the last item, then shift by the overflow amount so the
                    // new card is fully visible.
                    snapshotFlow { filesListState.layoutInfo.totalItemsCount }
                        .first { it >= current }
                    // The wait just above suspends until the LazyRow has laid out at least current
                    // items. Scrolling to index current - 1 earlier would target an item the list
                    // does not yet hold.
                    filesListState.animateScrollToItem(current - 1)
                    // Waiting one frame lets layoutInfo reflect the position reached by the scroll
                    // before the new card's edges are measured.
                    withFrameNanos { }
                    val layoutInfo = filesListState.layoutInfo
                    // The new card may not be among the visible items; in that case no extra shift
                    // is made.
                    val lastVisible = layoutInfo.visibleItemsInfo
                        .firstOrNull { it.index == current - 1 }
                    if (lastVisible != null) {
                        val itemEnd = lastVisible.offset + lastVisible.size
                        // Example: a card at offset 250 with size 120 ends at 370. Against a
                        // viewport end of 340 the overflow is 30, so the row slides 30 more pixels
                        // over 300 ms.
                        val overflow = itemEnd - layoutInfo.viewportEndOffset
                        if (overflow > 0f) {
                            filesListState.animateScrollBy(
                                value = overflow.toFloat(),
                                animationSpec = tween(
                                    durationMillis = 300,
                                    easing = FastOutSlowInEasing,
                                ),
                            )
                        }
                    }
                    // The baseline is updated only after the scrolling finishes. If another count
                    // change cancels this run mid-scroll, the old baseline stays, and the next run
                    // still counts the change as an addition.
                    prevFilesCount.intValue = current
                }
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    state = filesListState,
                    contentPadding = PaddingValues(
                        start = 12.dp,
                        end = 48.dp,
                        top = 0.dp,
                        bottom = 0.dp,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying by file id keeps each card's identity when others are removed. Ids
                    // must be unique within the list, since LazyRow rejects duplicate keys.
                    items(state.files, key = { it.id }) { file ->
                        FileThumbnailCard(
                            file = file,
                            onDelete = { onAction(ChatInputAction.RemoveFile(file.id)) },
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            // With text present, the 48dp end padding keeps the text clear of the clear icon,
            // which reaches 12dp + 32dp = 44dp from the edge.
            Box(
                modifier = Modifier.padding(
                    start = 20.dp,
                    end = if (state.text.isNotEmpty()) 48.dp else 20.dp,
                ),
            ) {
                // ---- Hint ----
                if (state.showHint) {
                    // The hint is drawn in the same Box before the field, so the field is laid
                    // over it at the same origin. Its visibility comes only from state.showHint,
                    // not from the text here.
                    Text(
                        text = stringResource(R.string.type_paste_upload_hint),
                        fontSize = 16.sp,
                        fontFamily = fontFamily,
                        fontWeight = FontWeight.Normal,
                        color = hintColor,
                    )
                }
                // ---- Input ----
                val fieldState = remember { TextFieldState(state.text) }
                // The field state is created once from the initial text. This effect pushes
                // outside changes, such as a paste or a clear, into it. The comparison skips the
                // echo of the user's own typing, which would otherwise jump the cursor to the end
                // on each keystroke.
                LaunchedEffect(state.text) {
                    if (fieldState.text.toString() != state.text) {
                        fieldState.setTextAndPlaceCursorAtEnd(state.text)
                    }
                }
                // snapshotFlow emits the current text first and then only on changes, so drop(1)
                // skips that first value and no TextChanged is sent just for composing. Text
                // pushed in at the line above does change the field, so it is reported back as
                // TextChanged too.
                LaunchedEffect(fieldState) {
                    snapshotFlow { fieldState.text.toString() }
                        .drop(1)
                        .collect { text ->
                            onAction(ChatInputAction.TextChanged(text))
                        }
                }
                // Scroll text to end when new content is appended (e.g. paste from clipboard).
                val scrollState = rememberScrollState()
                // Tracking focus here makes InputFocused fire once each time focus is gained, even
                // if the focus callback repeats while the field stays focused.
                val isInputFocused = remember { mutableStateOf(false) }
                val prevLength = remember { mutableIntStateOf(state.text.length) }
                // The view jumps to the bottom only when the text grows. For example, 10 to 250
                // characters after a paste scrolls down, while 250 to 0 after a clear leaves the
                // scroll alone. Typing that adds characters also scrolls to the bottom.
                LaunchedEffect(state.text) {
                    val newLength = state.text.length
                    if (newLength > prevLength.intValue) {
                        // One frame is awaited so maxValue reflects the new text layout. If
                        // state.text changes again during that frame, this run is cancelled before
                        // prevLength updates, and the next run compares against the older length.
                        withFrameNanos { }
                        scrollState.scrollTo(scrollState.maxValue)
                    }
                    prevLength.intValue = newLength
                }
                // The field grows with its content up to 120dp, then scrolls inside scrollState,
                // which the effect above drives.
                InputField(
                    state = fieldState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 120.dp)
                        .verticalScroll(scrollState)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused && !isInputFocused.value) {
                                isInputFocused.value = true
                                onAction(ChatInputAction.InputFocused)
                            } else if (!focusState.isFocused) {
                                isInputFocused.value = false
                            }
                        },
                    enabled = true,
                    fontFamily = fontFamily,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // ---- Action row (+ / actions + counter/check) ----
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(modifier = Modifier.padding(start = 12.dp)) {
                    PlusButton(
                        enabled = true,
                        onClick = { onAction(ChatInputAction.Add) },
                    )
                    // The three callbacks are passed by position, so their order must match
                    // ChatActions' parameters: Toggle, then Menu, then Send.
                    ChatActions(
                        state.isActionsExpanded,
                        { onAction(ChatInputAction.Toggle) },
                        { onAction(ChatInputAction.Menu) },
                        { onAction(ChatInputAction.Send) },
                    )
                }
                // The weighted spacer pushes the counter and the check button to the end of the
                // row.
                Spacer(modifier = Modifier.weight(1f))
                // The counter replaces the hint's slot in the row, so the hint and the counter
                // never show together.
                if (!state.showHint) {
                    CounterText(
                        state = state,
                        fontFamily = fontFamily,
                        errorColor = errorColor,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Check stays enabled even when the text is over the limit or unsupported; any
                // gating happens in the handler of Check.
                ActionButton(
                    text = stringResource(R.string.check),
                    onClick = { onAction(ChatInputAction.Check) },
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .height(40.dp)
                        .defaultMinSize(minWidth = 80.dp),
                    enabled = true,
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    containerColor = Color(ContextCompat.getColor(context, R.color.mint_teal)),
                    contentColor = Color.Black,
                )
            }
        }
        // Clear X — overlays the top-end corner when text is present.
        if (state.text
                .isNotEmpty()
        ) {
            // The clear icon is drawn after the Column in the same Box, so it lies on top of the
            // panel content. Its ripple radius of 24dp is wider than the 32dp icon's 16dp
            // half-width.
            Image(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(32.dp)
                    .rippleClickable(
                        radius = 24.dp,
                        onClick = { onAction(ChatInputAction.Clear) },
                    ),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(titleColor),
            )
        }
    }
}

/**
 * Shows either a not-supported message in the error color or a star icon next to state.count. The
 * message takes precedence and returns early, and the count turns to the error color when
 * isOverLimit is set.
 */
@Composable
private fun CounterText(
    state: ChatInputState,
    fontFamily: FontFamily,
    errorColor: Color,
) {
    val context = LocalContext.current
    if (!state.isSupported) {
        Text(
            text = stringResource(R.string.not_supported),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily,
            color = errorColor,
        )
        return
    }
    val countColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(R.drawable.ic_star_gradient_v2),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // String.format uses the default locale for grouping, so a count of 12345 shows as
        // "12,345" in an English locale.
        Text(
            text = "%,d".format(state.count),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily,
            color = if (state.isOverLimit) {
                errorColor
            } else {
                countColor
            },
        )
    }
}

/**
 * Draws a 40dp circular button with a 20dp plus icon; when disabled it fades to 30% alpha and
 * ignores clicks, though the bar always passes enabled = true.
 */
@Composable
private fun PlusButton(enabled: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    val bgColor = Color(ContextCompat.getColor(context, R.color.chat_action_surface))
    val iconTint = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    Box(
        modifier = Modifier
            .size(40.dp)
            .alpha(if (enabled) 1f else 0.3f)
            .clip(CircleShape)
            .background(bgColor)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_plus_bold),
            contentDescription = null,
            tint = iconTint,
            modifier = Modifier.size(20.dp),
        )
    }
}

/**
 * Draws a pill-shaped chip with a clipboard icon and a bold label and forwards clicks to onClick.
 * Alpha is applied before clipping, so a disabled chip fades as a whole.
 */
@Composable
private fun ClipboardChip(
    enabled: Boolean,
    onClick: () -> Unit,
    fontFamily: FontFamily,
) {
    val context = LocalContext.current
    val bgColor = Color(ContextCompat.getColor(context, R.color.chat_action_surface))
    val titleColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val iconTint = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    Row(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.3f)
            .clip(RoundedCornerShape(50.dp))
            .background(bgColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_paste_clipboard),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(iconTint),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.paste_clipboard),
            fontSize = 12.sp,
            fontFamily = fontFamily,
            fontWeight = FontWeight.Bold,
            color = titleColor,
        )
    }
}
