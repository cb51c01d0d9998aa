/*
 * Provides two small composables: a 1dp full-width divider and a clickable row with a tinted 24dp
 * icon and a 14sp label. Both read their colors from color resources through ContextCompat on the
 * current Compose context, so the colors follow that context's configuration.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

// A full-width line of 1dp in the day/night black10 color.
@Composable
fun ColoredBox(modifier: Modifier = Modifier) {
    val background = Color(
        ContextCompat.getColor(
            LocalContext.current,
            R.color.color_daynight_black10
        )
    )
    Box(
        modifier
            .fillMaxWidth(1f)
            .height(1.dp)
            .background(background, RectangleShape)
    )
}


/**
 * Shows a full-width, clickable row with an icon and a label; the caller supplies the click
 * handler, the clip shape and the inner padding.
 */
@Composable
fun IconLabelItem(
    @DrawableRes icon: Int,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape,
    contentPadding: PaddingValues
) {
    val context = LocalContext.current
    val labelColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val iconColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black))

    // Clipping before clickable keeps the click indication inside the shape. The padding sits
    // inside the clickable Box, so the whole padded row responds.
    Box(
        modifier = modifier
            .fillMaxWidth(1f)
            .clip(shape)
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(contentPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null content description the icon is treated as decorative and the label
            // carries the meaning; the tint replaces the drawable's own colors.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = zK.b,
                colorFilter = ColorFilter.tint(iconColor)
            )
            // A fixed 12dp gap separates the icon from the label.
            Spacer(Modifier.width(12.dp))
            Text(
                text = label,
                color = labelColor,
                fontSize = 14.sp,
                fontWeight = Qq0.h,
                fontFamily = FontFamilyHolder.fontFamily
            )
        }
    }
}
