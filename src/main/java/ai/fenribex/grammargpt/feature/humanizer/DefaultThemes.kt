/*
 * Builds the Material 3 colour scheme that the humanizer's Compose screens are wrapped in, from
 * three app colour resources, and passes the content lambda to MaterialTheme unchanged.
 */
package ai.fenribex.grammargpt.feature.humanizer

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

/** The app's Material 3 theme around a Compose screen: its day colours, or its night colours when the configuration is night. */
@Composable
fun DefaultThemes(content: @Composable () -> Unit) {
    val background = colorResource(R.color.fragment_background_color)
    val surface = colorResource(R.color.color_daynight_white)
    val onSurface = colorResource(R.color.color_daynight_black)
    // Both branches get the same three resource colours; only the roles left unset, such as
    // primary and secondary, differ, taking the defaults of darkColorScheme or lightColorScheme.
    val colorScheme = if (isSystemInDarkTheme()) {
        darkColorScheme(background = background, onBackground = onSurface, surface = surface, onSurface = onSurface)
    } else {
        lightColorScheme(background = background, onBackground = onSurface, surface = surface, onSurface = onSurface)
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
