/*
 * Renders the AI-detection result page from the view model's uiState: a top bar, a banner with the
 * AI percentage, the checked text with AI chunks highlighted, and a tappable list of AI sentences.
 * Every tap becomes an AiDetectorResultAction sent to viewModel.handleAction, so the composables
 * here hold no screen state beyond remembered styled text. After the page, the same state drives
 * ResultContent, which adds the sentence dialog, the rating and feedback dialogs and the preview
 * overlay, each gated by its own flag. In preview mode, isPreview also feeds blurBehind on the
 * page column.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.blurBehind
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import unnamed.AiDetectorPreviewOverlay
import unnamed.AiDetectorResultUiState
import unnamed.AiDetectorUiChunk
import unnamed.AiSentenceDialog
import unnamed.AppFontFamily
import unnamed.DocumentAction as AiDetectorResultAction
import unnamed.EnjoyingDialog
import unnamed.FeedbackDialog
import unnamed.HumanizeButton
import unnamed.clickableWithRipple

@Composable
fun AiDetectorResultScreen(viewModel: AiDetectorResultViewModel) {
    // The colour is read through ContextCompat from the current context, so it follows the
    // day/night resource in effect when this composes.
    val white = Color(ContextCompat.getColor(LocalContext.current, R.color.color_daynight_white))
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val onAction = viewModel::handleAction
    // Converts 35dp to pixels with the current density before passing it to blurBehind. For
    // example, at density 2.0 this gives 70f.
    val blurRadius = with(LocalDensity.current) { 35.dp.toPx() }
    // This is true only while neither the rating dialog nor the buy-credit prompt is up. Those two
    // flags also switch off the BackHandler below.
    val showDialogs = !uiState.showFeedbackDialog && !uiState.showBuyCreditPrompt
    // While enabled, a system back press sends RatingTap, the same action as the top bar's back
    // arrow. While either dialog is up, the press is not caught here.
    BackHandler(enabled = showDialogs) { onAction(AiDetectorResultAction.RatingTap) }
    // The chip and the floating button appear only when the humanizer is on, the explanation is
    // not already showing, and the score is positive. With percent 0, both stay hidden and the
    // list keeps its 16dp bottom padding.
    val showExplanation =
        uiState.isHumanizerEnabled && !uiState.showExplanation && uiState.percent > 0
    Column(
        Modifier
            .fillMaxSize()
            .background(white)
            .blurBehind(blurRadius, uiState.isPreview, white),
        verticalArrangement = Arrangement.Top
    ) {
        ResultTopBar(onBack = { onAction(AiDetectorResultAction.RatingTap) })
        Box(Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    // Leaves room for the floating button
                    bottom = if (showExplanation) 100.dp else 16.dp
                )
            ) {
                item {
                    AiContentBanner(
                        percent = uiState.percent,
                        showExplanation = showExplanation,
                        onExplanationClick = { onAction(AiDetectorResultAction.ExplanationClick) }
                    )
                }
                item { HighlightedText(uiState.chunks) }
                // Each index is the sentence's position in uiState.aiSentences, the same list
                // later given to AiSentenceDialog. SelectSentence therefore names a sentence by
                // its place in that list.
                itemsIndexed(uiState.aiSentences) { index, sentence ->
                    Text(
                        text = sentence.text,
                        color = colorResource(R.color.violet_bright),
                        fontFamily = AppFontFamily,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onAction(AiDetectorResultAction.SelectSentence(index)) }
                            .padding(vertical = 8.dp)
                    )
                }
            }
            if (showExplanation) {
                HumanizeButton(
                    { onAction(AiDetectorResultAction.HumanizeCheck) },
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                )
            }
        }
    }
    // Composed after the Column, so its dialogs and overlay are emitted after the page content.
    ResultContent(
        state = uiState,
        onAction = onAction
    )
}

@Composable
fun AiContentBanner(
    percent: Int,
    showExplanation: Boolean,
    onExplanationClick: () -> Unit
) {
    val black30 = colorResource(R.color.color_daynight_black30)
    val violet = colorResource(R.color.violet_bright)
    val likelyText = stringResource(id = R.string.likely_ai_content)
    // The remember is keyed on percent, the localized label and the colour, so the string is
    // rebuilt only when one of them changes. For example, percent 73 gives the label, a space,
    // then "(73)", with only "(73)" in medium violet. No percent sign is added.
    val annotatedString = remember(percent, likelyText, violet) {
        buildAnnotatedString {
            append(likelyText)
            append(" ")
            withStyle(
                style = SpanStyle(
                    color = violet,
                    fontWeight = FontWeight.Medium
                )
            ) {
                append("($percent)")
            }
        }
    }
    val toastBg = colorResource(R.color.toast_bg)
    val aquaGreen = colorResource(R.color.aqua_green)

    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 24x2dp rounded violet bar in front of the label, the same colour as the sentence
            // highlights.
            Box(
                modifier = Modifier
                    .width(24.dp)
                    .height(2.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(violet)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = annotatedString,
                color = black30,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily
            )
        }
        if (showExplanation) {
            // The pill is clipped before background and clickable, so both the fill and the ripple
            // take the rounded shape.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .background(toastBg)
                    .clickable(onClick = onExplanationClick)
                    .padding(start = 12.dp, end = 8.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.explanation),
                    color = aquaGreen,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily
                )
                Image(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(aquaGreen)
                )
            }
        }
    }
}

/**
 * Right-aligned variant: the label comes first and a wider 60dp bar sits after it. Colours are
 * resolved through ContextCompat rather than colorResource.
 */
@Composable
fun AiContentLabel(percent: Int) {
    val context = LocalContext.current
    val black30 = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    val violet = Color(ContextCompat.getColor(context, R.color.violet_bright))
    Row(
        Modifier
            .fillMaxWidth()
            .padding(end = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.likely_ai_content),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            color = black30
        )
        Spacer(Modifier.width(16.dp))
        Box(
            modifier = Modifier
                .width(60.dp)
                .height(2.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(violet)
        )
    }
}

/**
 * Each layer checks its own flag separately, so more than one can compose in the same pass. A
 * negative whyIndex means no sentence is selected.
 */
@Composable
fun ResultContent(
    state: AiDetectorResultUiState,
    onAction: (AiDetectorResultAction) -> Unit
) {
    // An empty sentence list hides only the sentence UI. The enjoying, feedback and preview layers
    // below still follow their own flags.
    // An empty sentence list hides only the sentence UI; with the humanizer on, the explanation
    // shows in focus mode only.
    if (state.aiSentences.isNotEmpty() && state.whyIndex >= 0 &&
        (!state.isHumanizerEnabled || state.explanationFocusMode)
    ) {
        // The callbacks are passed by position in the order previous, next, clear. Swapping them
        // would swap the actions the dialog sends.
        AiSentenceDialog(
            state.aiSentences,
            state.whyIndex,
            { onAction(AiDetectorResultAction.PreviousSentence) },
            { onAction(AiDetectorResultAction.NextSentence) },
            { onAction(AiDetectorResultAction.ClearSelection) }
        )
    }

    // The showFeedbackDialog flag opens EnjoyingDialog. Its three callbacks map in order to
    // negative, dismiss and positive rating actions.
    if (state.showFeedbackDialog) {
        EnjoyingDialog(
            { onAction(AiDetectorResultAction.RatingNegative) },
            { onAction(AiDetectorResultAction.RatingDismiss) },
            { onAction(AiDetectorResultAction.RatingPositive) }
        )
    }

    // The showBuyCreditPrompt flag opens FeedbackDialog, with dismiss first and frustrated
    // feedback second.
    if (state.showBuyCreditPrompt) {
        FeedbackDialog(
            { onAction(AiDetectorResultAction.FeedbackDismiss) },
            { onAction(AiDetectorResultAction.FrustratedFeedback) }
        )
    }

    // The overlay receives the whole onAction, so it can send any action, unlike the dialogs,
    // which get fixed lambdas.
    if (state.isPreview) {
        AiDetectorPreviewOverlay(onAction)
    }
}

@Composable
fun ResultTopBar(onBack: () -> Unit) {
    val context = LocalContext.current
    val black = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    val black80 = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))

    // A centred Box puts the title in the middle of the full width, whatever the size of the back
    // icon pinned to CenterStart.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 8.dp)
    ) {
        // The arrow is decorative for accessibility (null description). Its only behaviour is the
        // onBack click from clickableWithRipple.
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(black),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .clickableWithRipple(false, 20.dp, onBack)
        )
        Text(
            text = stringResource(id = R.string.result),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily,
            color = black80
        )
    }
}

/** The checked text with its AI sentences highlighted. */
@Composable
fun HighlightedText(chunks: List<AiDetectorUiChunk>) {
    // A 20%-alpha violet, used as a background, so the text stays readable over it.
    val highlight = colorResource(R.color.violet_bright).copy(alpha = 0.2f)
    // Keyed on the chunk list and colour, so an equal list does not rebuild the annotated string
    // on recomposition.
    val text = remember(chunks, highlight) {
        buildAnnotatedString {
            // Chunks are appended in order, so their concatenation is the shown text. Only chunks
            // with isAi get the background. For example, chunks "A. " (plain) and "B." (AI) give
            // "A. B.", with "B." highlighted. An empty list gives empty text.
            chunks.forEach { chunk ->
                if (chunk.isAi) withStyle(SpanStyle(background = highlight)) { append(chunk.text) } else append(chunk.text)
            }
        }
    }
    Text(text = text, fontSize = 15.sp, fontFamily = AppFontFamily, color = colorResource(R.color.color_daynight_black), modifier = Modifier.padding(vertical = 12.dp))
}
