/*
 * Extension helpers for Android views, text fields, lists and Lottie animations. Several of them
 * defer work with post so it runs on a later main-thread pass, after pending layout. The click
 * guard keeps one timestamp in ClickGuard.lastClickTime. Every listener set here reads and writes
 * it, so a click accepted on any view blocks all of them for 400 ms. collapse and expand animate
 * the layout height, and optimizeLottieView forwards to optimizeForPerformance, which ties Lottie
 * playback to lifecycle, attach and visibility events.
 */
package ai.fenribex.grammargpt.ext

import android.content.res.ColorStateList
import android.graphics.ColorFilter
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
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.showKeyboard
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.google.android.material.snackbar.Snackbar
import unnamed.ClickGuard

/**
 * Colors only the first occurrence of substring. If it is absent, the plain text is still set. For
 * example, "Hello world" with "world" spans indices 6 to 11.
 */
fun TextView.highlightSubstring(fullText: String, substring: String, colorResId: Int) {
    val spannable = SpannableString(fullText)
    val startIndex = fullText.indexOf(substring)
    if (startIndex >= 0) {
        val color = ContextCompat.getColor(context, colorResId)
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            startIndex + substring.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = spannable
}

fun View.setEnabledAndClickable(enabled: Boolean = true) {
    isEnabled = enabled
    isClickable = enabled
}

fun EditText.setMaxLength(maxLength: Int) {
    // Replaces the whole filter array, so any filters set earlier are dropped.
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

// Ignores clicks that arrive within 400 ms of the last accepted one
fun View.setOnSafeClickListener(action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            // The timestamp is stored after action returns, so the window starts when the action
            // finishes, and an action that throws never updates it. With an accepted click at 1000
            // ms, a click at 1300 is ignored and one at 1450 goes through.
            if (SystemClock.elapsedRealtime() - ClickGuard.lastClickTime < 400L) {
                return
            }
            action()
            ClickGuard.lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Left and right padding are forced to zero, so existing horizontal padding is lost.
 */
inline fun View.setVerticalPadding(top: Int, bottom: Int) {
    setPadding(0, top, 0, bottom)
}

fun com.airbnb.lottie.LottieAnimationView.optimizeLottieView(lifecycleOwner: androidx.lifecycle.LifecycleOwner) {
    optimizeForPerformance(lifecycleOwner)
}

fun View.show() {
    this.isVisible = true
}

fun View?.showSnackbar(
    message: String?,
    duration: Int = 3000,
    anchorView: View? = null
) {
    try {
        // A null receiver or a null or empty message shows nothing. Failures from Snackbar.make,
        // such as finding no suitable parent, are swallowed by the catch.
        if (message.isNullOrEmpty() || this == null) return

        val snackbar = Snackbar.make(this, message, duration)
        anchorView?.let { snackbar.setAnchorView(it) }
        snackbar.show()
    } catch (e: Exception) {
    }
}

fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int = 0) {
    // Any layout manager that is not a LinearLayoutManager makes this return without scrolling.
    val layoutManager = layoutManager as? LinearLayoutManager ?: return
    post {
        val itemCount = layoutManager.itemCount
        // The bounds check runs inside post, so it sees the item count after pending adapter
        // updates. Out-of-range positions do nothing.
        if (position < 0 || position >= itemCount) return@post

        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateDxToMakeVisible(
                view: View,
                snapPreference: Int
            ): Int {
                // Adding offset leaves the item offset px from the start edge. For example,
                // offset 20 puts its top 20 px below the list's top.
                return super.calculateDxToMakeVisible(view, snapPreference) + offset
            }

            override fun calculateDyToMakeVisible(
                view: View,
                snapPreference: Int
            ): Int {
                return super.calculateDyToMakeVisible(view, snapPreference) + offset
            }

            // Snapping to start makes the base distance line the item's start up with the list's
            // start, and the offset is then added on top.
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }

        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }
}

fun View.setGradientColor(colorInt: Int) {
    val drawable = background
    // The drawable is mutated first so the color change does not reach other views that share its
    // constant state. Backgrounds that are not a GradientDrawable are left as they are.
    if (drawable is GradientDrawable) {
        (drawable.mutate() as GradientDrawable).apply {
            setColor(colorInt)
        }
    }
    background = drawable
}

fun View.setApplyInsetsListener(apply: ((View, WindowInsetsCompat) -> Unit)? = null) {
    // Returns the insets unconsumed, so child views still receive them. The default branch
    // overwrites any existing padding with the system bar sizes.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        if (apply != null) {
            apply(v, insets)
        } else {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        }
        insets
    }
}

fun View.setBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun LottieAnimationView.setTintColor(colorResId: Int) {
    try {
        val color = ContextCompat.getColor(context, colorResId)
        val filter = SimpleColorFilter(color)
        // The "**" key path matches every layer, so the whole animation is tinted. A missing color
        // resource is swallowed by the catch.
        val keyPath = KeyPath("**")
        val value = LottieValueCallback<ColorFilter>(filter)
        addValueCallback(keyPath, LottieProperty.COLOR_FILTER, value)
    } catch (e: Exception) {
    }
}

fun View.collapse(onEnd: (() -> Unit)?) {
    // Uses the height from the last measure pass. An unmeasured view gives 0, which means a zero
    // duration. The duration is one millisecond per dp: 300 px at density 2.0 gives 150 ms.
    val initialHeight = measuredHeight
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // On the last frame the view is hidden rather than sized to zero, and onEnd runs.
            if (interpolatedTime == 1f) {
                isVisible = false
                onEnd?.invoke()
            } else {
                // Height shrinks linearly. With an initial height of 300, interpolatedTime 0.5
                // gives 300 - 150 = 150.
                layoutParams.height =
                    initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }
    animation.duration = (initialHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

fun TextView.resetScrollAfterLayout() {
    post {
        // Runs after layout so the movement method is set and the scroll is reset to the top once
        // the text has its size.
        movementMethod = ScrollingMovementMethod()
        scrollTo(0, 0)
    }
}

fun View.expand(onEnd: (() -> Unit)?) {
    // Throws if the view has no parent that is a View.
    val parent = parent as View
    val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // Measures at the parent's exact width with unbounded height to get the view's natural full
    // height.
    measure(widthSpec, heightSpec)
    val targetHeight = measuredHeight
    // Starts at one pixel tall before it is shown, so the view appears nearly closed until the
    // first frame.
    layoutParams.height = 1
    isVisible = true

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The last frame switches to WRAP_CONTENT instead of the measured pixels, so later
            // content changes can still resize the view; then onEnd runs.
            layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
            requestLayout()
            if (interpolatedTime == 1f) onEnd?.invoke()
        }

        override fun willChangeBounds(): Boolean = true
    }

    // Same rule as collapse, one millisecond per dp of target height.
    animation.duration = (targetHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}
fun View.hide() {
    this.isVisible = false
}

fun View.postWithView(action: (View) -> Unit) {
    // The action receives this view once the posted runnable runs.
    post { action(this) }
}
fun View.makeInvisible() {
    this.isInvisible = true
}

fun com.airbnb.lottie.LottieAnimationView.optimizeForPerformance(
    lifecycleOwner: androidx.lifecycle.LifecycleOwner? = null,
    useHardwareAcceleration: Boolean = true
) {
    try {
        enableMergePathsForKitKatAndAbove(true)
        // Only the default speed is slowed to 0.8. Any custom speed is kept.
        if (speed == 1.0f) {
            speed = 0.8f
        }
        if (useHardwareAcceleration) {
            renderMode = RenderMode.HARDWARE
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            renderMode = RenderMode.SOFTWARE
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // The observer is never removed, so it stays registered for the owner's whole lifecycle.
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                // Resumes only when the view is shown, not already running, and either looping or
                // unfinished. The conditions are checked again after the 50 ms delay because they
                // may change in that time.
                if (isShown && !isAnimating && (repeatCount != 0 || progress < 1f)) {
                    postDelayed(50) {
                        if (isShown && !isAnimating) {
                            resumeAnimation()
                        }
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                if (isAnimating) {
                    pauseAnimation()
                }
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Stops playback and drops the hardware layer when the owner is destroyed.
                cancelAnimation()
                setLayerType(View.LAYER_TYPE_NONE, null)
            }
        })

        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Uses the same looping-or-unfinished rule as onResume, and checks visibility
                // again inside post before playing.
                if (isShown && isVisible && !isAnimating && (repeatCount != 0 || progress < 1f)) {
                    post {
                        if (isShown && isVisible) {
                            playAnimation()
                        }
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (isAnimating) {
                    pauseAnimation()
                }
            }
        })
        addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (!v.isVisible && isAnimating) {
                pauseAnimation()
            }
        }

    } catch (e: Exception) {
        // If setup throws, falls back to software rendering. If even that fails, the animation is
        // cancelled.
        try {
            renderMode = RenderMode.SOFTWARE
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } catch (e2: Exception) {
            cancelAnimation()
        }
    }
}

inline fun View.postDelayedSafely(delayMillis: Long, crossinline action: () -> Unit) {
    try {
        // Exceptions from both scheduling and the action are caught and discarded, so a failing
        // action never reaches the caller.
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

fun EditText.requestFocusWhenReady() {
    // Does nothing unless the field is focusable in touch mode and enabled. Focus and the keyboard
    // request are posted so they run after the view has been laid out.
    if (isFocusable && isFocusableInTouchMode && isEnabled) {
        post {
            requestFocus()
            this.showKeyboard()
        }
    }
}
