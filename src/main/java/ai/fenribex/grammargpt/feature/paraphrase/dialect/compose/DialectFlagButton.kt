/*
 * Shows a dialect's flag emoji inside a circular, bordered, clickable button, and plays a delayed
 * two-pulse highlight behind it each time visible becomes true, calling onHintFinished when the
 * hint ends. The remembered alpha Animatable is shared state: the LaunchedEffect writes it and the
 * drawBehind circle reads it every frame. The emoji is drawn with an Android Paint on the native
 * canvas, and its text bounds are measured once per paint and dialect so the glyph can be centred.
 */
package ai.fenribex.grammargpt.feature.paraphrase.dialect.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import androidx.compose.animation.core.FastOutSlowInEasing
import unnamed.toFlagEmoji

/* ---------------- CONFIG ---------------- */

private val FlagSize = 32.dp
/**
 * Added on both sides of the flag, so the outer box is 10 + 32 + 10 = 52dp wide, leaving room for
 * the highlight circle to show around the flag.
 */
private val HintSpacing = 10.dp
private val HintTextSize = 28.sp

/* ---------------- COMPOSABLE ---------------- */

@Composable
fun DialectFlagButton(
    dialect: ParaphraseDialect,
    visible: Boolean,
    onHintFinished: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts at 0, so the highlight is invisible until the hint runs, and it is remembered so its
    // value survives recomposition.
    val alpha = remember { Animatable(0f) }

    // Keyed on visible, so changing it cancels any running hint and starts a new run; when visible
    // is false nothing plays and onHintFinished is not called.
    LaunchedEffect(visible) {
        if (!visible) return@LaunchedEffect

        // Wait before starting the hint
        delay(2000)

        // Pulse twice
        repeat(2) {
            // Snapping back to 0 makes each pulse fade in from invisible, so the hint lasts 2000 +
            // 2 × (800 + 150) = 3900 ms before the final reset.
            alpha.snapTo(0f)
            alpha.animateTo(
                1f,
                animationSpec = tween(
                    durationMillis = 800,
                    easing = FastOutSlowInEasing
                )
            )
            delay(150)
        }

        // Reset and notify
        alpha.snapTo(0f)
        // Reached only if the effect was not cancelled by a change of visible or by leaving
        // composition.
        onHintFinished()
    }

    /* ---------------- measure emoji ---------------- */

    val density = LocalDensity.current
    // Rebuilt only when density changes, so the pixel text size always matches the current density
    // and font scale.
    val textPaint = remember(density) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = with(density) { HintTextSize.toPx() }
        }
    }

    // getTextBounds fills the Rect with the glyph's ink box relative to the baseline origin, so
    // top is usually negative; it is recomputed when the dialect or the paint changes.
    val flagBounds = remember(textPaint, dialect) {
        Rect().also {
            textPaint.getTextBounds(
                dialect.toFlagEmoji(),
                0,
                dialect.toFlagEmoji().length,
                it
            )
        }
    }

    val bubbleColor = colorResource(R.color.zomp_2)
    val textColor = colorResource(R.color.color_daynight_black10)

    /* ---------------- UI ---------------- */

    Box(
        modifier = modifier
            .width(HintSpacing * 2 + FlagSize)
            // Hint highlight behind the flag, driven by the animation
            .drawBehind {
                // With no radius or centre given, the circle fills the box's smaller dimension;
                // reading alpha.value here means the animation triggers only redraws, not
                // recomposition.
                drawCircle(color = bubbleColor, alpha = alpha.value)
            },
        contentAlignment = Alignment.Center
    ) {
        // clickable comes after clip, so the touch ripple is confined to the circle.
        Box(
            modifier = Modifier
                .width(FlagSize)
                .clip(CircleShape)
                .border(2.dp, textColor, CircleShape)
                .clickable(onClick = onClick)
        ) {
            // Subtracting the bounds' centre from the canvas centre centres the ink box: bounds x
            // 0..40 and y −30..6 give a centre of (20, −12), so the text origin is (cx − 20, cy +
            // 12).
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Center the flag emoji using its measured bounds
                drawIntoCanvas { canvas ->
                    canvas.nativeCanvas.drawText(
                        dialect.toFlagEmoji(),
                        center.x - flagBounds.exactCenterX(),
                        center.y - flagBounds.exactCenterY(),
                        textPaint
                    )
                }
            }
        }
    }
}
