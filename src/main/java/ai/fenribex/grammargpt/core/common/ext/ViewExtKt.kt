package ai.fenribex.grammargpt.core.common.ext

import ai.fenribex.grammargpt.R
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.showKeyboard
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.google.android.material.snackbar.Snackbar
import unnamed.ClickThrottle

/**
 * Without a listener, pads the view by the system-bar insets, replacing any padding it had. A
 * given listener fully replaces that default. The insets are returned unchanged rather than
 * consumed.
 */
fun View.setInsetsListener(listener: ((View, WindowInsetsCompat) -> Unit)? = null) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        listener?.invoke(view, insets) ?: run {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
        }
        insets
    }
}

/** Sets [padding] as top and bottom padding and clears left and right; [unusedPadding] is ignored. */
fun View.setVerticalPadding(padding: Int, unusedPadding: Int) {
    setPadding(0, padding, 0, padding)
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setDebouncedClickListener(action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            // The last click time comes from the shared ClickThrottle.instance, so a click within
            // 400 ms of the last accepted click on any view using this listener is dropped.
            if (now - ClickThrottle.instance.lastClickTime() < 400) return
            action()
            // The time is recorded after action runs. A slow action pushes the window later, and
            // if action throws, no time is recorded.
            ClickThrottle.instance.updateLastClickTime(SystemClock.elapsedRealtime())
        }

    })
}

fun TextView.enableScrollingWhenLaidOut() {
    // Posted so scrolling is set up after the pending layout pass.
    post { enableScrolling() }
}

fun TextView.enableScrolling() {
    movementMethod = ScrollingMovementMethod()
    scrollTo(0, 0)
}

fun TextView.highlightSubstring(fullText: String, substring: String, colorRes: Int) {
    val spannable = SpannableString(fullText)
    // Only the first occurrence is colored. If substring is absent, the full text is set without
    // color.
    val startIndex = fullText.indexOf(substring)
    if (startIndex >= 0) {
        val color = ContextCompat.getColor(context, colorRes)
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            startIndex + substring.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = spannable
}

fun EditText.setMaxLength(maxLength: Int) {
    // Replaces all existing input filters rather than adding to them.
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

/**
 * The delay comes first, so this does not clash with View.postDelayed(Runnable, Long). Exceptions
 * from posting or from action are caught and dropped.
 */
fun View.postDelayed(delayMillis: Long, action: () -> Unit) {
    try {
        postDelayed({ 
            try {
                action()
            } catch (e: Exception) {
                e.toString()
            }
        }, delayMillis)
    } catch (e: Exception) {
        e.toString()
    }
}

/** Requests focus on this EditText in a posted call when it is focusable and enabled. */
fun EditText.requestFocusIfEnabled() {
    if (!this.isFocusable || !this.isFocusableInTouchMode || !this.isEnabled) return
    post {
        requestFocus()
        showKeyboard()
    }
}

fun View.expandView(onStart: (() -> Unit)? = null) {
    onStart?.invoke()

    // Measure the actual full height
    val widthSpec = View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY)
    // An UNSPECIFIED height lets the view report its full content height at the parent's width.
    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(widthSpec, heightSpec)
    val targetHeight = measuredHeight

    layoutParams.height = 1
    visibility = View.VISIBLE

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds() = true
    }

    // One millisecond per dp of height: 300 px at density 3.0 is 100 dp, so 100 ms.
    animation.duration = (targetHeight / context.resources.displayMetrics.density).toInt().toLong()
    startAnimation(animation)
}

fun View.collapseView(onStart: (() -> Unit)? = null) {
    onStart?.invoke()

    // Uses the last measured height. A view never measured has 0, giving a zero-length animation.
    val initialHeight = measuredHeight

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            if (interpolatedTime == 1f) {
                // layoutParams.height stays at its last animated value; expandView overwrites it
                // with 1 before growing.
                visibility = View.GONE
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds() = true
    }

    animation.duration = (initialHeight / context.resources.displayMetrics.density).toInt().toLong()
    startAnimation(animation)
}

fun View.setGradientColor(color: Int) {
    val drawable: Drawable? = this.background
    if (drawable is GradientDrawable) {
        // Mutated so the color change does not reach other views sharing the same drawable state.
        drawable.mutate()
        drawable.setColor(color)
    }
    // Non-gradient backgrounds are set back unchanged.
    this.background = drawable
}

fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int = 0) {
    // Only a LinearLayoutManager is handled; with any other layout manager this does nothing.
    val layoutManager = this.layoutManager as? LinearLayoutManager ?: return

    // Posted so itemCount reflects adapter changes made just before the call. Out-of-range
    // positions are ignored.
    this.post {
        val itemCount = layoutManager.itemCount
        if (position >= 0 && position < itemCount) {
            val smoothScroller = OffsetSmoothScroller(offset, context)
            smoothScroller.targetPosition = position
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }
}

/**
 * Shows a Snackbar with the given message. No-ops if [message] is null, empty, or [view] is null.
 * Pass [anchor] to anchor the Snackbar to that view.
 */
fun View?.showSnackbar(message: String?, duration: Int = 3000, anchor: View? = null) {
    try {
        if (message.isNullOrEmpty() || this == null) return
        // duration goes straight to Snackbar.make, so 3000 means milliseconds. The Snackbar
        // LENGTH_* constants also work.
        val sb = Snackbar.make(this, message, duration)
        anchor?.let { sb.setAnchorView(it) }
        sb.show()
    } catch (_: Exception) {
    }
}

/** Runs [optimizeForPerformance] with the given lifecycle owner and hardware acceleration. */
fun LottieAnimationView.optimizeForLifecycle(lifecycleOwner: LifecycleOwner) {
    optimizeForPerformance(lifecycleOwner)
}

/** Pauses and resumes the animation with the owner's lifecycle (see [optimizeForPerformance]). */
fun LottieAnimationView.observeLifecycle(lifecycleOwner: LifecycleOwner) = optimizeForLifecycle(lifecycleOwner)

/**
 * Optimizes LottieAnimationView for performance and automatic lifecycle management.
 * Optionally pass a lifecycleOwner to automatically pause/resume animations with the lifecycle.
 *
 * This extension sets the following:
 * - Enables merge paths
 * - Uses HARDWARE render mode and a hardware layer (when useHardwareAcceleration is true), otherwise SOFTWARE
 * - Automatically handles pause/resume with lifecycle (if lifecycleOwner provided)
 *
 * @param lifecycleOwner Optional lifecycle owner for automatic pause/resume. If null, lifecycle management is skipped.
 * @param useHardwareAcceleration Whether to use hardware acceleration. Defaults to true.
 */
fun LottieAnimationView.optimizeForPerformance(
    lifecycleOwner: LifecycleOwner? = null,
    useHardwareAcceleration: Boolean = true
) {
    // Chỉ apply optimization một lần để tránh setup lại mỗi lần bind
    if (getTag(R.id.tag_lottie_optimized) == true) {
        return
    }
    // The tag is set before setup, so a setup that throws is not retried. A later call with
    // another lifecycle owner adds no observer.
    setTag(R.id.tag_lottie_optimized, true)

    try {
        enableMergePathsForKitKatAndAbove(true)
        
        if (useHardwareAcceleration) {
            setRenderMode(RenderMode.HARDWARE)
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            setRenderMode(RenderMode.SOFTWARE)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // Setup lifecycle management for pause/resume (only if lifecycleOwner is provided)
        lifecycleOwner?.let { owner ->
            owner.lifecycle?.let { lifecycle ->
                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    private var pendingResume: Runnable? = null

                    override fun onCreate(owner: LifecycleOwner) {
                        super.onCreate(owner)
                    }

                    override fun onStart(owner: LifecycleOwner) {
                        super.onStart(owner)
                        // Animation will be resumed with a small delay in onResume()
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        super.onStop(owner)
                        // Animation will be paused in onPause() when moving to the background.
                    }

                    override fun onResume(owner: LifecycleOwner) {
                        // Resume a shown, unfinished animation after a short delay.
                        if (isShown && !isAnimating && (repeatCount != 0 || progress < 1f)) {
                            val resumeAction = Runnable {
                                pendingResume = null
                                // Checked again because visibility or state may change during the
                                // 50 ms delay.
                                if (isShown && !isAnimating) {
                                    resumeAnimation()
                                }
                            }
                            pendingResume = resumeAction
                            // Kept so onPause and onDestroy can cancel it before it fires.
                            postDelayed(resumeAction, 50L)
                        }
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        // Cancel pending resume if exists
                        pendingResume?.let { removeCallbacks(it) }
                        pendingResume = null
                        
                        if (isAnimating) {
                            pauseAnimation()
                        }
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        // Clean up any pending resume
                        pendingResume?.let { removeCallbacks(it) }
                        pendingResume = null
                        
                        // Stop the animation, drop the layer and stop observing.
                        cancelAnimation()
                        setLayerType(View.LAYER_TYPE_NONE, null)
                        // The observer removes itself so the lifecycle no longer holds this view.
                        lifecycle.removeObserver(this)
                    }
                })
            }
        }
    } catch (e: Exception) {
        // If setup fails, fall back to software rendering; cancel the animation if that fails too.
        try {
            setRenderMode(RenderMode.SOFTWARE)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } catch (_: Exception) {
            cancelAnimation()
        }
    }
}

fun View.invokeBlock(block: View.() -> Unit) {
    post {
        this.block()
    }
}

fun View.setEnabledAndClickable(enabled: Boolean = true) {
    this.isEnabled = enabled
    this.isClickable = enabled
}

/**
 * Applies a color filter to a Lottie animation based on a color resource ID.
 * 
 * @param colorRes The color resource ID
 */
fun LottieAnimationView.setLottieColorFilter(colorRes: Int) {
    try {
        val colorValue = ContextCompat.getColor(context, colorRes)
        val colorFilter = SimpleColorFilter(colorValue)
        // "**" matches every layer, so the whole animation takes the color.
        val keyPath = KeyPath("**")
        val callback = LottieValueCallback<ColorFilter>(colorFilter)
        addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
    } catch (e: Exception) {
        // Silently fail if color filter cannot be applied
    }
}
