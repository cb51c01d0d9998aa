/*
 * Draws one dialect choice as a full-width rounded row holding the dialect's flag emoji, its
 * localized name, and a green check circle when selected. The selected flag both bolds the name
 * and, through dialogButton, adds a green border. The dialogButton modifier chain makes the whole
 * padded row the click target.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared by clip and border, so the outline follows the same 16dp corners as the clipped
 * background.
 */
val cornerShape = RoundedCornerShape(16.dp)

@Composable
fun DialectItem(
    dialect: ParaphraseDialect,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
        modifier.dialogButton(onClick, selected),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = dialect.toFlagEmoji(),
            fontSize = 24.sp
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f lets the name take the space left over, pushing the check icon to the row's
        // end.
        Text(
            text = stringResource(id = dialect.toStringResId()),
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.color_daynight_black80),
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            fontFamily = AppFontFamily
        )
        if (selected) {
            CheckIcon()
        }
    }
}

@Composable
fun Modifier.dialogButton(onClick: () -> Unit, enabled: Boolean = false): Modifier {
    // The border is added only when enabled; DialectItem passes its selection state here.
    val border = if (enabled) {
        Modifier.border(2.dp, colorResource(id = R.color.color_button_green), cornerShape)
    } else {
        Modifier
    }
    // Order matters here. Clipping before the background rounds its corners, and the border comes
    // after so it draws on top. Clickable precedes padding, so the 16dp padding lies inside the
    // touch area and ripple.
    return this
        .fillMaxWidth(1f)
        .clip(cornerShape)
        .background(
            colorResource(id = R.color.secondary_button_bg),
            RectangleShape
        )
        .then(border)
        .clickable(onClick = onClick)
        .padding(16.dp)
}

@Composable
fun CheckIcon() {
    // The green circle and the check image are both 24dp, so the tinted check fills the circle and
    // is cropped to those bounds if needed.
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(
                colorResource(id = R.color.color_button_green),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_check),
            modifier = Modifier.size(24.dp),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(color = colorResource(id = R.color.color_daynight_white))
        )
    }
}
