/*
 * Draws a full-width, rounded, clickable row with a bold title, an optional subtitle and, at its
 * end, either a crown badge or a loading indicator. Its colors come from resources, and its border
 * from animatedScanBorder, which receives the highlight flag both as a boolean and as 1f or 0f.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.animatedScanBorder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val contentPadding = 16.dp

@Composable
fun ConfirmButton(
    title: String,
    subtitle: String?,
    isLoading: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showCrown: Boolean = false,
) {
    // contentPadding (16.dp) sets the corner radius. The same shape is used for both background
    // and clip, so both follow the corners.
    val shape = RoundedCornerShape(contentPadding)
    // Modifier order matters here. clip comes before clickable, so the press ripple stays inside
    // the rounded shape. padding comes last, so the whole row, inset included, responds to taps
    // while the content sits 16dp inside.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                colorResource(R.color.secondary_button_bg),
                shape
            )
            .clip(shape)
            .then(
                animatedScanBorder(
                    isHighlighted,
                    colorResource(R.color.sky_blue_light),
                    colorResource(R.color.vivid_cyan),
                    if (isHighlighted) 1f else 0f,
                    contentPadding,
                    1.dp,
                )
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the trailing badge or loader leaves,
        // which keeps that element at the row's end.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = title,
                style = TextStyle(
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    fontFamily = appFontFamily
                ),
                color = colorResource(R.color.color_daynight_black80)
            )
            // A null or empty subtitle drops both the 2dp spacer and the second line of text.
            if (!subtitle.isNullOrEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    style = TextStyle(
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        fontFamily = appFontFamily
                    ),
                    color = colorResource(R.color.color_daynight_black60)
                )
            }
        }

        // When showCrown and isLoading are both true, only the crown is drawn. Either trailing
        // element gets its own 8dp gap from the text.
        if (showCrown) {
            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier.size(40.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.result_sheet_bg), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // FillBounds stretches the icon to exactly 24dp square inside the 40dp circle. The
                // null contentDescription marks it as decorative for accessibility.
                Image(
                    painter = painterResource(R.drawable.ic_crown_yellow_2),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        } else if (isLoading) { // Show Loading if crown not appear.
            Spacer(modifier = Modifier.width(8.dp))
            LoadingAnimation(null)
        }
    }
}
