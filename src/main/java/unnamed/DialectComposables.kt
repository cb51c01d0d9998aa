/*
 * Draws a rounded, bordered card with a title and a clickable row that shows the current dialect's
 * symbol, its localized name and a reload icon. Tapping the row sets a saveable overlay state to
 * Picker. DialectOverlayHost receives that state, a setter to change or clear it, and onAction for
 * the chosen dialect. The card shows the dialect it is passed and does not store the choice
 * itself; updating it is left to onAction's caller.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectOverlay
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DialectSelector(
    dialect: ParaphraseDialect,
    onAction: (ParaphraseDialect) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null overlay means nothing is shown over the card; the row's click sets it, and the host's
    // setter lambda changes or clears it.
    var overlay by rememberSaveable { mutableStateOf<DialectOverlay?>(null) }

    // Clip comes before background and padding, so the fill is rounded and the content sits 16.dp
    // inside. The border uses the same shape, so its corners follow the clip.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(paddingDp)
            .background(colorResource(R.color.color_button_secondary))
            .border(1.dp, colorResource(R.color.color_daynight_black10), paddingDp)
            .padding(16.dp)
    ) {

        Text(
            text = stringResource(R.string.writing_dialect),
            color = colorResource(R.color.color_daynight_black),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = appFontFamily
        )

        // Clip and background come before clickable, and the inner padding comes last, so the
        // whole rounded row, padding included, is the tap target.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .clip(spacingDp)
                .background(colorResource(R.color.color_daynight_white))
                .clickable { overlay = DialectOverlay.Picker }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = dialect.symbol(),
                fontSize = 24.sp
            )

            Spacer(modifier = Modifier.width(12.dp))

            // Weight 1f gives the name all the width left after the symbol and spacer, which
            // pushes the reload icon to the row's end.
            Text(
                text = stringResource(dialect.nameRes()),
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.color_daynight_black80),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily
            )

            Image(
                painter = painterResource(R.drawable.ic_reload),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.color_daynight_black))
            )
        }
    }

    // Emitted outside the Column, so the overlay does not take on the card's clip, background,
    // border or padding.
    DialectOverlayHost(overlay, dialect, { overlay = it }, onAction)
}

/**
 * Both shapes are 16.dp rounded corners; the outer card uses paddingDp and the inner row uses
 * spacingDp.
 */
val paddingDp = RoundedCornerShape(16.dp)
val spacingDp = RoundedCornerShape(16.dp)
