/*
 * Renders a rounded, tinted role card from a RoleCard: a row with a small circular icon badge and
 * a title, then an optional preview image whose height depends on the screen height. All sizes and
 * colours come from fixed values and resources, so only the RoleCard, the optional click handler
 * and the height fraction change the result.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object CardComposables {
    // Card: a column holding a row (circular image box, spacer, title) and an optional footer image below it.
    @Composable
    fun CardContent(card: RoleCard, onClick: (() -> Unit)?, iconHeightFraction: Float = 0.16f) {
        // Read once and used twice, as the icon badge background and as the title text colour.
        val black = colorResource(R.color.black)
        // One spacing value drives the card padding, the gap between badge and title, and the gap
        // above the preview image.
        val spacing = 16.dp
        // The card fills the width and is clipped to 32% rounded corners; click handling is added
        // only when onClick is non-null.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(32))
                .background(colorResource(R.color.whisper_gray))
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(spacing),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 24dp circle holds the icon scaled to 66% of its size, about 16dp, centred in
                // the circle.
                Box(Modifier.size(24.dp).clip(CircleShape).background(black), contentAlignment = Alignment.Center) {
                    // A null content description leaves the icon without a spoken label for
                    // accessibility services.
                    Image(painterResource(card.iconRes), null, Modifier.fillMaxSize(0.66f))
                }
                Spacer(Modifier.width(spacing))
                Text(stringResource(card.labelRes), color = black, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = appFontFamily)
            }
            // The preview and its spacer appear only when previewImageRes is non-null, so cards
            // without one end right after the title row.
            card.previewImageRes?.let {
                Spacer(Modifier.height(spacing))
                // Height is screen height in dp times iconHeightFraction, e.g. 800dp × 0.16 =
                // 128dp; ContentScale.Fit keeps the whole image visible inside that height.
                Image(
                    painterResource(it), null,
                    Modifier.align(Alignment.CenterHorizontally).height(LocalConfiguration.current.screenHeightDp.dp * iconHeightFraction),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
