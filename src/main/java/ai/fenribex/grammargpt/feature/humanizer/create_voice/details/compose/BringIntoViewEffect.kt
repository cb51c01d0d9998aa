/*
 * Provides a shared form-section label and two input-height limits; the label is one Text with a
 * 16dp start inset, a themed color resource and a fixed 14sp normal-weight style in AppFontFamily.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice.details.compose

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.AppFontFamily

@Composable
fun SectionLabel(text: String) {
    // Only size, weight and family are set in the style, so other text attributes keep Text's
    // defaults.
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(R.color.color_daynight_black60),
        style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
        ),
    )
}

// Minimum and maximum heights for the input areas.
val MinInputHeight = 54f.dp
val MaxInputHeight = 90f.dp
