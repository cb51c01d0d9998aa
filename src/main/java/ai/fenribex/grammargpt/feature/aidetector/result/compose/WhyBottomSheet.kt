/*
 * Renders a bottom sheet that explains why flagged sentences might read as AI-written, showing one
 * sentence at a time with pagination. WhyBottomSheet clamps the caller's index and draws a fixed
 * header, a height-capped scrollable block with the quoted sentence and its explanation, a
 * disclaimer and a PaginationRow. The caller owns the current index, so onPrev and onNext must
 * lead it to pass a new index back in. ConsumeVerticalScrollConnection on the scrollable block
 * swallows leftover vertical scroll and fling so that they do not move the enclosing sheet.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import unnamed.AppFonts
import unnamed.ScoreBandColors
import unnamed.SentenceSpan
import unnamed.SheetContainer
import unnamed.clickableCompact

/**
 * Stateless previous/next control: it derives arrow state from index and count and only reports
 * taps through onPrev and onNext.
 */
@Composable
fun PaginationRow(
    index: Int,
    count: Int,
    fontFamily: FontFamily,
    onPrev: () -> Unit,
    onNext: () -> Unit,
) {
    // The color is resolved from resources on each composition and tints both arrows and the
    // label, so they stay visually matched.
    val color = Color(ContextCompat.getColor(LocalContext.current, R.color.color_daynight_black80))
    // With index 0 and count 3, canPrev is false and canNext is true; with count 1 both are false;
    // with count 0, canNext is false because 0 < -1 fails.
    val canPrev = index > 0
    val canNext = index < count - 1
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A disabled arrow stays in the layout at 30% opacity rather than being removed, so
        // SpaceBetween keeps the label centred; canPrev is also passed to clickableCompact
        // alongside onPrev.
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .alpha(if (canPrev) 1f else 0.3f)
                .clickableCompact(canPrev, padding = 20.dp, onClick = onPrev),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color),
        )
        // The label is one-based, so index 2 with count 5 fills pagination_format with 3 and 5.
        Text(
            text = stringResource(R.string.pagination_format, index + 1, count),
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily,
        )
        // The forward arrow reuses the back-arrow drawable turned 180 degrees; its dimming and
        // click wiring mirror the back arrow, using canNext.
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .rotate(180f)
                .alpha(if (canNext) 1f else 0.3f)
                .clickableCompact(canNext, padding = 20.dp, onClick = onNext),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color),
        )
    }
}

/**
 * The sheet does not change index itself; taps only invoke the callbacks, and the sentence on
 * screen changes only when the caller recomposes it with a different index.
 */
@Composable
internal fun WhyBottomSheet(
    aiSentences: List<SentenceSpan>,
    index: Int,
    onDismiss: () -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
) {
    val context = LocalContext.current
    val black = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    val darkBg = Color(ContextCompat.getColor(context, R.color.toast_bg))
    val highAccent = ScoreBandColors.color(ScoreBand.HIGH)
    val titleColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val subtleBorderColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    val fontFamily = AppFonts.fontFamily

    val total = aiSentences.size
    // Clamping keeps lookups in range, so total 3 with index 7 gives 2 and index -1 gives 0; when
    // total is 0 the upper bound is raised to 0, because coerceIn throws if its minimum exceeds
    // its maximum.
    val safeIndex = index.coerceIn(0, (total - 1).coerceAtLeast(0))
    // The sheet body is capped at 60% of the screen height, so an 800dp-tall screen allows at most
    // 480dp.
    val maxContentHeight = (LocalConfiguration.current.screenHeightDp * 0.6f).dp

    SheetContainer(onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxContentHeight)
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Close icon — top right
            Box(modifier = Modifier.fillMaxWidth()) {
                // The close icon calls the same onDismiss that is handed to SheetContainer.
                Image(
                    painter = painterResource(R.drawable.ic_close_white),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(32.dp)
                        .clickableCompact(padding = 24.dp, onClick = onDismiss),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(black),
                )
            }

            Spacer(Modifier.height(18.dp))

            // Header
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_magnify_gradient_2),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.why_might_read_as_ai),
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                )
            }

            // Without sentences only the header is shown.
            if (total == 0) return@Column
            // Reaching here means total is at least 1, and safeIndex then lies in 0 until total,
            // so this lookup cannot go out of bounds.
            val span = aiSentences[safeIndex]

            // Scrollable content (sentence + explanation).
            val consumeScroll = remember { ConsumeVerticalScrollConnection() }
            // weight with fill = false lets this block take only the height left under the cap, so
            // the disclaimer and pagination stay visible while long explanations scroll. Because
            // nestedScroll sits before verticalScroll, scroll left over after the content hits an
            // edge is consumed instead of reaching the sheet.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .nestedScroll(consumeScroll)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(16.dp))

                // Quoted sentence with an accent bar
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(darkBg)
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The accent bar's fillMaxHeight matches the quote's height only because the
                    // Row measures itself at IntrinsicSize.Min; without it the bar could take all
                    // the height the Row is allowed.
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .fillMaxHeight()
                            .background(highAccent),
                    )
                    // The sentence is wrapped in literal quotation marks here; span.text is shown
                    // as given.
                    Text(
                        text = "\"${span.text}\"",
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                        color = titleColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                    )
                }

                Spacer(Modifier.height(24.dp))

                // Explanation text
                Text(
                    text = span.explanation,
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily,
                )
            }

            Spacer(Modifier.height(24.dp))

            // Disclaimer
            Text(
                text = stringResource(R.string.edit_paste_recheck_estimate),
                color = subtleBorderColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                lineHeight = 12.sp,
            )

            // PaginationRow gets safeIndex rather than the raw index, so its label and arrow
            // states match the sentence actually shown.
            Spacer(Modifier.height(30.dp))
            // Pagination row
            PaginationRow(
                index = safeIndex,
                count = total,
                fontFamily = fontFamily,
                onPrev = onPrev,
                onNext = onNext,
            )
        }
    }
}
