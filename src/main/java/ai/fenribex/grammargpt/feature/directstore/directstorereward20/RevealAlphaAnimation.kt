/*
 * Suspends the caller while the value animates to 1 over a 150 ms tween, starting from whatever
 * value it currently holds.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorereward20

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Fades the reveal alpha up to fully visible
internal suspend fun Animatable<Float, AnimationVector1D>.animateRevealAlpha() {
    animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 150)
    )
}
