/*
 * A toggleable Compose blur over a solid colour.
 */
package ai.fenribex.grammargpt.core.ui.compose

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity

/** Blurs the content by [radiusPx] over [color] while [enabled]. */
fun Modifier.blurBehind(radiusPx: Float, enabled: Boolean, color: Color): Modifier = composed {
    // When disabled it adds nothing. The radius is converted from pixels to dp at the current
    // density; for example, 24px at density 3 is 8dp.
    if (!enabled) this else background(color).blur(with(LocalDensity.current) { radiusPx.toDp() })
}
