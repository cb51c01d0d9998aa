/*
 * Draws a 36 dp pill-shaped button: a background in the secondary button colour with 16 dp rounded
 * corners, an optional 16 dp crown icon followed by a 6 dp gap, then the label in the app font at
 * 14 sp. Selection only changes how it looks, adding a 2 dp sky-blue border and a bold label.
 * Enabled only decides whether clicks reach onClick.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PremiumButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,enabled: Boolean,showCrown: Boolean
) {
    val background = colorResource(R.color.color_button_secondary)
    val textColor = colorResource(R.color.color_daynight_black80)
    val sky = colorResource(R.color.sky_blue_light)
    val shape = RoundedCornerShape(16.dp)
    val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
    // Clip comes before the background and the click handler, so the fill and the ripple stay
    // inside the rounded shape. Padding comes last, so it insets only the content and the whole
    // pill, padding included, stays clickable.
    Row(
        modifier = modifier
            .height(36.dp)
            .clip(shape)
            .background(background, shape)
            .then(if (selected) Modifier.border(2.dp, sky, shape) else Modifier)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if(showCrown) {
            // The crown has a null content description, so accessibility services skip it and read
            // only the label.
            Image(
                painterResource(id = R.drawable.ic_crown_yellow_2),
                null,
                modifier = Modifier.size(16.dp),
                contentScale = zK.g
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
        Text(
            text = text,
            color = textColor,
            fontWeight = fontWeight,
            fontFamily = AppFonts.fontFamily,
            fontSize = 14.sp
        )
    }
}
