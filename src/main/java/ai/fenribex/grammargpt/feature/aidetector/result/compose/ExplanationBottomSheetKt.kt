/*
 * Shows a bottom sheet that explains AI-detection results sentence by sentence, in either a
 * scrollable list or a focused single-sentence view. showAiResultSheet chooses the view from its
 * grouped flag. The focused view uses SentenceDetailItem with prev/next navigation. The list view
 * uses ListContent, which stacks SentenceExplanationCard entries and expands the one whose index
 * matches the selection. ViewModeToggle sits above both and only reports the chosen mode through a
 * callback; mode, focused index and selection are not held here, so the caller must pass new
 * values back for the sheet to change. Both content views share one nested-scroll interop
 * connection so inner scrolling cooperates with the sheet's own drag.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.AppBottomSheet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import unnamed.AiSentence
import unnamed.AppFontFamily
import unnamed.DE
import unnamed.Qq0
import unnamed.SentenceNavigator
import unnamed.TryHumanizerButton
import unnamed.zK

/**
 * Lays out the toggle above a content area that takes all remaining sheet height through
 * weight(1f). Every user action is forwarded unchanged to the caller's callbacks.
 */
@Composable
fun showAiResultSheet(
    aiSentences: List<AiSentence>,
    initialFocusedIndex: Int,
    initialViewMode: Int,
    initialGroupedMode: Boolean,
    onModeChange: (Boolean) -> Unit,
    onItemToggle: (Int) -> Unit,
    onDismiss: () -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onTryHumanizer: () -> Unit,
) {
    val size = aiSentences.size
    // Clamps the focused index into the list bounds: with 5 sentences, 9 becomes 4 and -3 becomes
    // 0. With no sentences the range is 0..0, but the focused view is then skipped, so index 0 is
    // never read.
    val currentIndex = initialFocusedIndex.coerceIn(0, (size - 1).coerceAtLeast(0))
    val accentColor = colorResource(R.color.color_daynight_black80)
    val badgeBackground = colorResource(R.color.color_daynight_black)
    // Fixes the sheet at 80% of the screen height in dp, for example 800 dp gives 640 dp, so
    // switching views does not resize the sheet.
    val sheetHeight = LocalConfiguration.current.screenHeightDp * 0.8f
    // Created once and shared by both views so their inner scrolling is passed through to the
    // hosting sheet before the sheet reacts to the drag.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

    AppBottomSheet(onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight.dp)
        ) {
            // true here marks the focused view as active and false marks the list view.
            ViewModeToggle(initialGroupedMode, onModeChange)
            // An empty list never reaches the focused view, which would index into it; grouped
            // mode with no sentences falls back to the list, which then draws no cards.
            if (initialGroupedMode && size > 0) {
                SentenceDetailItem(
                    aiSentences[currentIndex],
                    currentIndex,
                    size,
                    nestedScrollConnection,
                    onTryHumanizer,
                    onPrev,
                    onNext,
                    Modifier.weight(1f)
                )
            } else {
                // initialViewMode is passed as the list's selected index, so it picks both the
                // expanded card and the item scrolled to.
                ListContent(
                    aiSentences,
                    initialViewMode,
                    nestedScrollConnection,
                    onItemToggle,
                    Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Draws one sentence as a clickable card and, below it, an explanation panel that is only present
 * while the card is selected. Whether the card is selected is decided by the caller.
 */
@Composable
fun SentenceExplanationCard(
    item: AiSentence,
    selected: Boolean,
    onClick: () -> Unit
) {
    val cardBackground = colorResource(R.color.toast_bg)
    val accentColor = colorResource(R.color.violet_bright)
    val textColor = colorResource(R.color.color_daynight_black80)
    val explanationBackground = colorResource(R.color.explanation_body_bg)
    val shape = RoundedCornerShape(12.dp)

    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                // The accent shows as a strip below the card through the bottom padding
                .drawBehind { drawRect(color = accentColor) }
                .padding(bottom = 2.dp)
        ) {
            Surface(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = shape,
                color = cardBackground
            ) {
                Text(
                    text = item.text,
                    modifier = Modifier.padding(12.dp),
                    color = textColor
                )
            }
        }
        // Expands and fades the explanation in on selection and shrinks it out on deselection, so
        // neighbouring cards slide instead of jumping.
        AnimatedVisibility(
            visible = selected,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            Text(
                text = item.explanation,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(explanationBackground)
                    .padding(12.dp),
                color = textColor
            )
        }
    }
}

/**
 * Shows one sentence in full: the quoted text, an optional category label and the explanation in a
 * scrollable block, then a fixed footer with a hint, the humanizer button and prev/next
 * navigation.
 */
@Composable
fun SentenceDetailItem(
    item: AiSentence,
    currentIndex: Int,
    totalCount: Int,
    nestedScrollConnection: NestedScrollConnection,
    onTryHumanizer: () -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier
) {
    val quoteBackground = colorResource(R.color.toast_bg)
    val accentColor = colorResource(R.color.violet_bright)
    val textColor = colorResource(R.color.color_daynight_black80)
    val hintColor = colorResource(R.color.color_daynight_black30)

    // Category label: separators become spaces, only the first letter is upper-case
    val cleanLabel = item.category.trim().replace('_', ' ').replace('-', ' ')
    // Whitespace-only categories yield an empty label, which hides the label block below. Example:
    // " FORMAL_tone-shift " becomes "FORMAL tone shift", then "formal tone shift", then "Formal
    // tone shift".
    val formattedLabel = if (cleanLabel.isEmpty()) {
        ""
    } else {
        // Locale.ROOT keeps case mapping independent of the device language, so the same category
        // always renders the same way.
        cleanLabel.lowercase(Locale.ROOT).replaceFirstChar { firstChar ->
            firstChar.uppercase(Locale.ROOT)
        }
    }

    Column(modifier = modifier) {
        // weight(1f, fill = false) lets the text block shrink to its content yet never grow past
        // the space left. A long explanation therefore scrolls while the hint, button and
        // navigator below stay visible.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .nestedScroll(nestedScrollConnection)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // IntrinsicSize.Min makes the row as tall as the quote text, which lets the 2 dp
            // accent bar's fillMaxHeight match the text height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(quoteBackground)
                    .height(IntrinsicSize.Min)
            ) {
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(accentColor)
                )
                // Wraps the sentence in literal double quotes.
                Text(
                    text = "\"${item.text}\"",
                    modifier = Modifier.padding(12.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = Qq0.g,
                    fontFamily = AppFontFamily
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The gap below the label is placed only together with the label, so a missing
            // category leaves no extra space.
            if (formattedLabel.isNotEmpty()) {
                Text(
                    text = formattedLabel,
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = Qq0.j,
                    fontFamily = AppFontFamily
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
            Text(
                text = item.explanation,
                color = textColor,
                fontSize = 16.sp,
                fontWeight = Qq0.g,
                fontFamily = AppFontFamily
            )
        }
        // Everything from here down sits outside the scrolling block and keeps its place whatever
        // the explanation length.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.edit_paste_recheck_estimate),
            color = hintColor,
            fontSize = 10.sp,
            fontWeight = Qq0.h,
            fontFamily = AppFontFamily,
            lineHeight = 12.sp
        )
        Spacer(modifier = Modifier.height(24.dp))
        TryHumanizerButton(onTryHumanizer, Modifier, true, false)
        Spacer(modifier = Modifier.height(27.dp))
        // The navigator receives the clamped index and total count; moving is left to onPrev and
        // onNext.
        SentenceNavigator(currentIndex, totalCount, AppFontFamily, onPrev, onNext)
    }
}

/**
 * Lists every sentence as a card spaced 24 dp apart and scrolls to the selected one. Clicks report
 * only the index; the caller decides the new selection.
 */
@Composable
fun ListContent(
    sentences: List<AiSentence>,
    selectedIndex: Int,
    nestedScrollConnection: NestedScrollConnection,
    onItemClick: (Int) -> Unit,
    modifier: Modifier
) {
    val listState = rememberLazyListState()

    // Keyed on selectedIndex, so the scroll animation runs on first show and again only when the
    // selection changes. Indices outside the list, such as -1, skip scrolling and leave every card
    // collapsed.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex in sentences.indices) {
            listState.animateScrollToItem(selectedIndex)
        }
    }

    LazyColumn(
        modifier = modifier.nestedScroll(nestedScrollConnection),
        state = listState,
        contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // Comparing each index with selectedIndex means at most one card is expanded at a time.
        itemsIndexed(sentences) { index, item ->
            SentenceExplanationCard(item, index == selectedIndex) { onItemClick(index) }
        }
    }
}

/**
 * Draws one pill-shaped tab with a tinted icon and, when selected, its label.
 */
@Composable
fun ViewModeTab(
    text: String,
    iconRes: Int,
    selected: Boolean,
    backgroundSelected: Color,
    textColorSelected: Color,
    textColorUnselected: Color,
    onClick: () -> Unit
) {
    // Icon tint and label share one colour, picked by the selected state.
    val containedContentColor = if (selected) textColorSelected else textColorUnselected

    // indication = null removes the press ripple; the remembered interaction source lives as long
    // as this tab stays in composition.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(100.dp))
            .background(if (selected) backgroundSelected else DE.h)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tab text doubles as the icon's content description, so an unselected tab without
            // a label still has an accessible name.
            Image(
                painter = painterResource(iconRes),
                contentDescription = text,
                modifier = Modifier.size(16.dp),
                contentScale = zK.b,
                colorFilter = ColorFilter.tint(containedContentColor)
            )
            // Unselected tabs collapse to the icon alone, which makes the active tab visibly
            // wider.
            if (selected) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = text,
                    color = containedContentColor,
                    fontSize = 12.sp,
                    fontWeight = Qq0.h,
                    fontFamily = AppFontFamily
                )
            }
        }
    }
}

/**
 * Two-tab pill switching between list and focused views; exactly one tab is selected, driven by
 * the caller's flag.
 */
@Composable
fun ViewModeToggle(
    initialViewMode: Boolean,
    onViewModeChange: (Boolean) -> Unit
) {
    val containerBg = colorResource(R.color.toast_bg)
    val selectedBg = colorResource(R.color.color_background_secondary)
    val selectedText = colorResource(R.color.color_daynight_black80)
    val unselectedText = colorResource(R.color.color_daynight_black30)

    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(100.dp))
            .background(containerBg)
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ViewModeTab(
            text = stringResource(R.string.list_view),
            iconRes = R.drawable.ic_list_view,
            selected = !initialViewMode,
            backgroundSelected = selectedBg,
            textColorSelected = selectedText,
            textColorUnselected = unselectedText
        ) {
            // Fires even when the list tab is already selected, so the callback may receive the
            // current mode again.
            onViewModeChange(false)
        }

        ViewModeTab(
            text = stringResource(R.string.focus_view),
            iconRes = R.drawable.ic_grid_view,
            selected = initialViewMode,
            backgroundSelected = selectedBg,
            textColorSelected = selectedText,
            textColorUnselected = unselectedText
        ) {
            // Reports true for the focused view, the same value that selects this tab on the next
            // composition.
            onViewModeChange(true)
        }
    }
}
