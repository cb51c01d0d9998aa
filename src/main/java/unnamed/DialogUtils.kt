/*
 * Compose pieces for a dialog header: a centred title with a round close button pinned to the
 * trailing edge. A caller-supplied contentFraction sets how visible that button is and whether it
 * can be tapped. A separate modifier caps a composable's height relative to the screen and raises
 * it above its siblings.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

/**
 * contentFraction sets the button's alpha directly; clicks work only at exactly 1f, so 0.99f shows
 * a nearly opaque button that ignores taps.
 */
@Composable
fun TitledCloseDialog(
    title: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    contentFraction: Float = 1f
) {
    // A Box stacks its children rather than placing them in a row, so a long title can be drawn
    // beneath the close button.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = colorResource(R.color.color_daynight_black80),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFontFamily
            )
        )
        // The close button only reacts to clicks while fully opaque
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(40.dp)
                .alpha(contentFraction)
                .clip(CircleShape)
                .background(colorResource(R.color.color_button_secondary), CircleShape)
                .clickable(enabled = contentFraction == 1f, onClick = onClose),
            contentAlignment = Alignment.Center
        ) {
            // The 35dp icon sits inside the 40dp circle, and the tint recolours the drawable. With
            // a null contentDescription, accessibility services get no label for the button.
            Image(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier.size(35.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(colorResource(R.color.color_daynight_black80))
            )
        }
    }
}

/**
 * The height cap is 40% of the screen height in dp; for example, 800dp gives a maximum of 320dp.
 * zIndex(1f) draws the element above siblings that have a lower zIndex.
 */
@Composable
fun screenHeightFraction(): Modifier = Modifier
    .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.4f).dp)
    .zIndex(1f)
