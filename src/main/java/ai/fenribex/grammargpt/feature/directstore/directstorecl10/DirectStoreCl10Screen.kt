/*
 * Creates an alpha value, kept across recompositions, that animates once from 0 to 1 over 150 ms
 * when first composed.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorecl10

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
internal fun rememberRevealAlpha(): Animatable<Float, AnimationVector1D> {
    val alpha = remember { Animatable(0f) }
    // Keyed on the remembered instance, so recomposition does not restart the animation.
    LaunchedEffect(alpha) {
        alpha.animateTo(1f, tween(durationMillis = 150))
    }
    return alpha
}
