/*
 * Builds the row of actions shown under a chat message: circular icon buttons for speech, copy and
 * regenerate, plus a page switcher. MessageActionBar lays these out and passes each click lambda
 * straight through. It only shows the speech button and the page switcher when their conditions
 * hold. PageNavigator builds its label from a zero-based page index and draws one back-arrow
 * drawable twice through RotatableArrowIcon. All colours come from day/night colour resources, so
 * they follow the theme.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A 20dp arrow button. rotation turns only the drawn image, not the clickable box, so the touch
 * area stays the same at any angle.
 */
@Composable
fun RotatableArrowIcon(
    iconRes: Int,
    enabled: Boolean,
    tint: Color,
    onClick: () -> Unit,
    rotation: Float = 0f
) {
    Box(
        modifier = Modifier
            .size(20.dp)
            // Disabled arrows are drawn half transparent
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the drawable to the full 20dp square, and the tint recolours every
        // opaque pixel with the single colour passed in.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer { rotationZ = rotation },
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(tint)
        )
    }
}

/**
 * A 40dp circular button with a 24dp tinted icon centred on its background.
 */
@Composable
fun ActionIcon(
    iconRes: Int,
    backgroundColor: Color,
    iconTint: Color,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(backgroundColor, CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(iconTint)
        )
    }
}

/**
 * currentPage is zero-based and totalPages is a count. The label shows them as a one-based
 * position, so page 0 of 3 reads "1  of  3".
 */
@Composable
fun PageNavigator(
    currentPage: Int,
    totalPages: Int,
    prevEnabled: Boolean,
    nextEnabled: Boolean,
    onPrevClick: () -> Unit,
    onNextClick: () -> Unit
) {
    val textColor = colorResource(R.color.color_daynight_black80)
    val secondaryTextColor = colorResource(R.color.color_daynight_black30)
    val pageNumberColor = colorResource(R.color.color_daynight_black80)

    // The label is built as two spans so that the page number and the "of" part can take different
    // colours.
    val pageText = buildAnnotatedString {
        withStyle(SpanStyle(color = pageNumberColor, fontWeight = FontWeight.Normal)) {
            append((currentPage + 1).toString())
        }
        withStyle(SpanStyle(color = secondaryTextColor, fontWeight = FontWeight.Normal)) {
            // The two spaces on each side of "of" are part of the text itself and set the gap
            // between the numbers.
            append("  of  $totalPages")
        }
    }

    val backgroundColor = colorResource(R.color.color_daynight_white)
    val shape = RoundedCornerShape(16.dp)

    // The white pill shape comes from clip plus a background drawn with the same 16dp rounded
    // shape. The horizontal padding keeps the arrows off the rounded ends.
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(shape)
            .background(backgroundColor, shape)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RotatableArrowIcon(
            iconRes = R.drawable.ic_arrow_back,
            enabled = prevEnabled,
            tint = textColor,
            onClick = onPrevClick
        )

        Text(
            text = pageText,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(fontSize = 14.sp, fontFamily = appFontFamily)
        )

        // The back arrow turned around serves as the "next" arrow
        RotatableArrowIcon(
            iconRes = R.drawable.ic_arrow_back,
            enabled = nextEnabled,
            tint = textColor,
            onClick = onNextClick,
            rotation = 180f
        )
    }
}

/**
 * enabled applies to every button at once. showTts adds the speech button, and the page switcher
 * appears only when totalPages is above 1. The arrows also need showPaging.
 */
@Composable
fun MessageActionBar(
    currentPage: Int,
    totalPages: Int,
    showTts: Boolean,
    showPaging: Boolean,
    onTtsClick: () -> Unit,
    onCopyClick: () -> Unit,
    onPrevClick: () -> Unit,
    onNextClick: () -> Unit,
    onRegenClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean
) {
    val backgroundColor = colorResource(R.color.color_daynight_white)
    val iconTint = colorResource(R.color.color_daynight_black80)

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without speech, the copy button starts right at the left edge of the row, with no
        // leading gap.
        if (showTts) {
            ActionIcon(
                iconRes = R.drawable.ic_volume,
                backgroundColor = backgroundColor,
                iconTint = iconTint,
                enabled = enabled,
                onClick = onTtsClick
            )

            Spacer(modifier = Modifier.width(8.dp))
        }

        ActionIcon(
            iconRes = R.drawable.ic_copy,
            backgroundColor = backgroundColor,
            iconTint = iconTint,
            enabled = enabled,
            onClick = onCopyClick
        )

        // This weighted spacer takes all the free width, so copy stays on the left while the page
        // switcher and regenerate sit at the right end.
        Spacer(modifier = Modifier.weight(1f))

        // A single page needs no switcher, so both the switcher and its trailing 16dp spacer are
        // left out. Regenerate then sits alone at the right.
        if (totalPages > 1) {
            // Both arrows get the same flag. Neither direction is disabled here on the first or
            // last page, so any bounds check must happen in the click handlers.
            PageNavigator(
                currentPage = currentPage,
                totalPages = totalPages,
                prevEnabled = showPaging && enabled,
                nextEnabled = showPaging && enabled,
                onPrevClick = onPrevClick,
                onNextClick = onNextClick
            )
            Spacer(modifier = Modifier.width(16.dp))
        }

        ActionIcon(
            iconRes = R.drawable.ic_reload,
            backgroundColor = backgroundColor,
            iconTint = iconTint,
            enabled = enabled,
            onClick = onRegenClick
        )
    }
}
