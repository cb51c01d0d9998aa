/*
 * Groups independent helpers: Compose wrappers for Android views and borderless clicks,
 * color-state-list builders that share the private state arrays below, an emission loop that
 * consults checkTerminated at the start of each pass and after each poll, UTF-8 readers where
 * readAllUtf8 requests data and then hands its buffer to readUtf8String, and small string, state
 * and node predicates.
 */
@file:Suppress("MagicNumber")

package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.StateSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.math.min

private val EMPTY_STATE1_PRESSED_STATE_SET = intArrayOf(android.R.attr.state_pressed)
private val EMPTY_STATE1_FOCUSED_STATE_SET = intArrayOf(android.R.attr.state_focused)

private val EMPTY_STATE1_SELECTED_PRESSED_STATE_SET = intArrayOf(
    android.R.attr.state_selected, android.R.attr.state_pressed
)
private val EMPTY_STATE1_SELECTED_STATE_SET = intArrayOf(android.R.attr.state_selected)
private val EMPTY_STATE1_ENABLED_PRESSED_STATE_SET = intArrayOf(
    android.R.attr.state_enabled, android.R.attr.state_pressed
)

@Composable
fun SessionAndroidView(session: ViewSession, modifier: Modifier) {
    // Remembered once, so createView and releaseView receive the same key object and the session
    // can pair them.
    val viewKey = remember { Any() }
    AndroidView(
        factory = { context -> session.createView(context, viewKey) },
        modifier = modifier,
        onRelease = { view -> session.releaseView(view, viewKey) },
    )
}

/**
 * A missing platform or paragraph style compares null with None and counts as enabled; only an
 * explicit None returns false.
 */
fun isEmojiCompatEnabled(style: TextStyle): Boolean =
    style.platformStyle?.paragraphStyle?.emojiSupportMatch != EmojiSupportMatch.None

/**
 * The order matters: when qs.d is set, the queue is cleared and disposed without notifying the
 * observer; otherwise a false d returns false. With d true, a non-null qs.f delivers onError at
 * once even if items remain, while a null one completes only when the queue is empty, so queued
 * items are emitted first.
 */
fun checkTerminated(
    d: Boolean,
    empty: Boolean,
    observer: ai1,
    q: io.reactivex.internal.queue.a,
    disposable: Z40,
    qs: Fz1,
): Boolean {
    if (qs.d) {
        q.clear()
        disposable.dispose()
        return true
    }
    return when (d) {
        !true -> false

        else -> when (val ex = qs.f) {
            null -> when (empty) {
                !true -> false

                else -> {
                    disposable.dispose()
                    observer.onComplete()
                    true
                }
            }

            else -> {
                q.clear()
                disposable.dispose()
                observer.onError(ex)
                true
            }
        }
    }
}

@Composable
fun Modifier.clickableBorderless(
    enabled: Boolean = true,
    radius: Dp = Dp.Unspecified,
    onClick: () -> Unit,
): Modifier {
    // Remembered so press state survives recomposition; the ripple is unbounded, and
    // Dp.Unspecified leaves its radius to the ripple default.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = ripple(bounded = false, radius = radius),
        enabled = enabled,
        onClick = onClick,
    )
}

internal fun readUtf8String(
    source: Ot,
    byteCount: Long,
): String {
    return when (byteCount) {
        // A zero count returns before the head is read, so an empty source does not throw here.
        0L -> ""
        else -> {
            val head = source.a ?: throw IllegalStateException("Unreacheable")
            when {
                // If the first segment holds enough bytes, the string is decoded straight from its
                // array, bounded by head.c, and the source is then skipped; otherwise Cv0.q
                // supplies an array that is decoded whole.
                head.b() >= byteCount -> {
                    val pos = head.b

                    val tmp =
                        IG0.g(head.a, pos, head.c.coerceAtMost(pos + byteCount.toInt()))

                    source.skip(byteCount)
                    return tmp
                }

                else -> {
                    val bytes = Cv0.q(source, byteCount.toInt())
                    IG0.g(bytes, 0, bytes.size)
                }
            }
        }
    }
}

/**
 * ColorStateList takes the first matching set, so StateSet.NOTHING, which matches any state, must
 * stay last as the fallback.
 */
fun createTintStateList(primaryColor: ColorStateList?) = ColorStateList(
    arrayOf(
        EMPTY_STATE1_SELECTED_STATE_SET,
        EMPTY_STATE1_FOCUSED_STATE_SET,
        StateSet.NOTHING
    ), intArrayOf(
        colorForStateWithAlpha(primaryColor, EMPTY_STATE1_SELECTED_PRESSED_STATE_SET),
        colorForStateWithAlpha(primaryColor, EMPTY_STATE1_FOCUSED_STATE_SET),
        colorForStateWithAlpha(primaryColor, EMPTY_STATE1_PRESSED_STATE_SET)
    )
)

// Emits queued values until the queue is drained and no further work is pending
fun drainLoop(
    q: io.reactivex.internal.queue.a,
    a: ai1,
    disposable: Z40,
    qs: Fz1,
) {
    // Starts at 1 for this pass; if qs.a minus missed is still nonzero, more calls came in
    // meanwhile. For example, qs.a at 3 becomes 2, another pass runs, and subtracting 2 then
    // reaches 0.
    var missed = 1

    while (true) {
        val d = qs.e

        var empty: Boolean = q.isEmpty()
        if (checkTerminated(d, empty, a, q, disposable, qs)) {
            return
        }

        var value: Any?
        while (true) {
            val d = qs.e

            // A throwing poll disposes, clears the queue and reports the error, ending the loop
            // without another termination check.
            value = try {
                q.poll()
            } catch (ex: Throwable) {
                GG0.x(ex)
                disposable.dispose()
                q.clear()
                a.onError(ex)
                return
            }

            empty = value == null

            if (checkTerminated(d, empty, a, q, disposable, qs)) {
                return
            }

            if (empty) {
                break
            }
            qs.d(value, a)
        }

        missed = qs.a.addAndGet(-missed)
        if (missed == 0) {
            break
        }
    }
}

fun drawGraphicsLayer(scope: H70, layer: androidx.compose.ui.graphics.layer.a) {
    layer.c(scope.v0().t(), scope.v0().c as androidx.compose.ui.graphics.layer.a)
}

fun colorForStateWithAlpha(color: ColorStateList?, states: IntArray): Int {
    // A null color gives 0; the alpha is doubled and capped at 255 before bF.e, so 100 becomes 200
    // and 200 becomes 255.
    val defaultColor = color?.getColorForState(states, color.getDefaultColor()) ?: 0
    return bF.e(defaultColor, min(Color.alpha(defaultColor) * 2, 255))
}

/**
 * Trims every character up to the space character, control characters included, so null, an empty
 * string and a string of only tabs, newlines and spaces all count as blank.
 */
fun isBlank(s: String?): Boolean = s == null || s.trim { it <= ' ' }.isEmpty()

fun isLookaheadRootNode(node: androidx.compose.ui.node.h): Boolean {
    if (node.i != null) {
        val parent = node.u()
        if (parent?.i == null || node.H.b) {
            return true
        }
    }
    return false
}

fun buildOptions(optionsBuilder: (cc1) -> Unit): bc1 {
    val builder = cc1()
    optionsBuilder(builder)
    val options = builder.a
    options.a = builder.b
    options.b = builder.c
    options.c = builder.d
    // Set after the builder lambda has run, so bc1 always receives false here, whatever the lambda
    // did.
    options.d = false
    options.e = builder.e
    return bc1(options.a, options.b, options.c, options.d, options.e, options.f, options.g, options.h, options.i)
}

fun jT1.readAllUtf8(): String {
    request(Long.MAX_VALUE)
    return readUtf8String(buffer, buffer.c)
}

fun withFallbackColor(color: ColorStateList?): ColorStateList {
    val API_INCREMENT_0 = 27
    if (color != null) {
        if (Build.VERSION.SDK_INT <= API_INCREMENT_0 && Color.alpha(color.getDefaultColor()) == 0) {
            // Only reads the alpha; the result is not used
            Color.alpha(color.getColorForState(EMPTY_STATE1_ENABLED_PRESSED_STATE_SET, 0))
        }
        return color
    }
    // Null input becomes a single-color list of 0, which is fully transparent.
    return ColorStateList.valueOf(0)
}

fun hasEnabledFocusedState(states: IntArray): Boolean {
    var enabled = false
    var focused = false

    // Pressed, focused and hovered all set focused, so [enabled, hovered] gives true and [pressed]
    // alone gives false.
    for (state in states) {
        when (state) {
            android.R.attr.state_pressed,
            android.R.attr.state_focused,
            android.R.attr.state_hovered -> focused = true
            android.R.attr.state_enabled -> enabled = true
        }
    }
    return enabled && focused
}
