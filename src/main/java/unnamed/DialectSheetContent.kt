/*
 * Draws a tappable row that offers other dialects: a tinted icon, a label that fills the remaining
 * width, and a pill-shaped badge at the end. The whole row takes the click through
 * noRippleClickable, not the badge alone.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DialectSheet(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Read once and shared by the label and the badge, so both texts follow the same day/night
    // color.
    val textColor = colorResource(id = R.color.color_daynight_black80)
    Row(
        modifier = modifier
            .noRippleClickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // FillBounds scales the drawable to fill the 32dp square exactly, ignoring its aspect
        // ratio. A null contentDescription keeps the icon out of accessibility reading.
        Image(
            painter = painterResource(id = R.drawable.ic_more_v2),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(colorResource(id = R.color.color_daynight_black)),
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the label all width left over after the icon, the spacer and the badge,
        // which pushes the badge to the row's end.
        Text(
            stringResource(R.string.other),
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFont.family,
        )
        // RoundedCornerShape(50) means 50 percent corners, so the badge ends stay fully round at
        // any height. Because background comes before padding, the color also covers the padded
        // area.
        Box(
            modifier = Modifier
                .background(
                    colorResource(id = R.color.result_sheet_bg),
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // Smaller but bolder than the row label (14sp bold against 16sp medium), in the same
            // color and font family.
            Text(
                stringResource(R.string.request_dialect),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFont.family,
            )
        }
    }
}
