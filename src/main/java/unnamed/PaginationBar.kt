/*
 * Renders two pieces of a paged sentence viewer in Compose: a row with back arrow, position
 * counter and next arrow, and a dialog that shows one sentence at a time. Neither composable
 * stores the current position. The caller owns the index and changes it through onPrev and onNext.
 * Both composables work out from that index which arrows are active. The dialog clamps the index
 * first, then hands colors, counter text and arrow flags to ChevronPopup inside AppDialog.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.AppDialog
import ai.fenribex.grammargpt.feature.aidetector.result.compose.ScoreBand
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

/**
 * Draws a stateless pager row. Each arrow is dimmed when it has nowhere to go, and its enable flag
 * is passed to rippleClickable together with its callback.
 */
@Composable
fun PaginationControls(
    index: Int,
    total: Int,
    fontFamily: FontFamily,
    onPrev: () -> Unit,
    onNext: () -> Unit
) {
    val context = LocalContext.current
    val black80 = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    // An arrow is active only when its neighbour index lies inside 0..total-1. With total 3, index
    // 0 enables only next and index 2 enables only prev. With total 1 or 0, neither arrow is
    // enabled.
    val showPrev = index > 0
    val showNext = index < total - 1

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A disabled arrow stays laid out at 30% alpha instead of being removed. Both arrows are
        // 24dp, so SpaceBetween keeps the counter centred.
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(black80),
            modifier = Modifier
                .size(24.dp)
                .alpha(if (showPrev) 1f else 0.3f)
                .rippleClickable(showPrev, 20.dp, onPrev)
        )
        // Converts the zero-based index to a 1-based position, so index 0 of 5 is formatted with
        // the arguments 1 and 5.
        Text(
            text = stringResource(R.string.pagination_format, index + 1, total),
            fontSize = 14.sp,
            color = black80,
            fontWeight = FontWeight.Medium,
            fontFamily = fontFamily
        )
        // The back arrow rotated by 180 degrees serves as the "next" arrow
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(black80),
            modifier = Modifier
                .size(24.dp)
                .rotate(180f)
                .alpha(if (showNext) 1f else 0.3f)
                .rippleClickable(showNext, 20.dp, onNext)
        )
    }
}

// ========== AI Sentence Dialog ==========

@Composable
fun AiSentenceDialog(
    aiSentences: List<String>,
    index: Int,
    onDismiss: () -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit
) {
    val context = LocalContext.current
    val black = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    val bgToast = Color(ContextCompat.getColor(context, R.color.toast_bg))
    // The band is fixed to HIGH, so the icon tint and accent color always come from that band's
    // colorRes.
    val band = ScoreBand.HIGH
    val textColor = colorResource(band.colorRes)
    val black80 = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val grammarOtherBg = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val underline = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    val fontFamily = appFontFamily
    val sentenceCount = aiSentences.size
    // Clamps the caller's index into the list. With 3 sentences, index 7 becomes 2 and -1 becomes
    // 0. An empty list gives the range 0..0, so safeIndex is 0.
    val safeIndex = index.coerceIn(0, (sentenceCount - 1).coerceAtLeast(0))
    // Caps the popup at 60% of the screen height, so an 800dp-tall screen allows 480dp.
    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.6f

    AppDialog(
        onDismiss = onDismiss
    ) {
        ChevronPopup(
            painter = painterResource(R.drawable.ic_aidetector_alert),
            iconTint = textColor,
            title = stringResource(R.string.aidetector_aialert_body),
            progressText = if (sentenceCount > 1) {
                // The counter is shown only when there are at least two sentences. hasPrev and
                // hasNext apply the same bounds rule as PaginationControls, but to the clamped
                // index.
                stringResource(R.string.gp_pagination_format, safeIndex + 1, sentenceCount)
            } else null,
            onPrev = onPrev,
            onNext = onNext,
            hasPrev = safeIndex > 0,
            hasNext = safeIndex < sentenceCount - 1,
            footerText = stringResource(R.string.aidetector_aialert_body),
            fontFamily = fontFamily,
            bgDialog = bgToast,
            textBody = black,
            textInactive = grammarOtherBg,
            underlineColor = underline,
            textCounter = black80,
            accentColor = textColor,
            maxHeight = maxHeight
        ) {
            // When the list is empty, safeIndex 0 is out of bounds, and getOrElse falls back to
            // empty text instead of throwing.
            Text(
                text = aiSentences.getOrElse(safeIndex) { "" },
                color = black,
                fontFamily = fontFamily,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 22.sp
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
