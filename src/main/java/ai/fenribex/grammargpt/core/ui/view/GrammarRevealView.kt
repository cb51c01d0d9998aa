/*
 * Plays a one-shot Lottie reveal over a set of target views, fading out a tint and the animation
 * after a timed drawing phase. show resets any earlier run, picks the day or night composition,
 * and starts at once or, if the view is unsized, after a post. The start adds a fading-edge
 * drawable to each target's overlay, swallows touches on those views, and runs three animators in
 * sequence: drawing, loading and fade-out. The set's end listener, or reset, undoes all of this
 * (overlays, layer types, touch listeners, visibility) and drops the callback, so each target is
 * restored on either path.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import unnamed.FadingEdgeDrawable
import unnamed.isNightMode
import unnamed.OverlayEntry
import unnamed.RangeUtils
import unnamed.RevealCallbackHandler
import unnamed.RevealCompletionCallback
import unnamed.RevealTarget

class GrammarRevealView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : View(context, attrs) {
        // With repeatCount 0 the composition plays once per playAnimation call.
        private val lottieDrawable = LottieDrawable().apply { repeatCount = 0 }
        // Zero means no composition has been requested yet, so the first loadComposition call
        // always loads.
        private var currentRawResId = 0
        // Multiplier applied to the whole drawn content in onDraw; the fade-out animator drives it
        // from 1 to 0.
        private var contentAlpha = 1f
        private var animatorSet: AnimatorSet? = null
        private var baseFillColor = 0
        // Views whose touch listener currently swallows events; clearTouchBlockers restores them
        // with a null listener.
        private var touchedViews = emptyList<View>()
        // One entry per sized target, holding the drawable added to its overlay and the layer type
        // it had before, which removeOverlays restores.
        private var overlays = emptyList<OverlayEntry>()
        var revealCallback: RevealCompletionCallback? = null
        // The start waiting for a layout pass, dropped by reset so a later reveal replaces it.
        private var pendingReveal: Runnable? = null

        init {
            setLayerType(LAYER_TYPE_HARDWARE, null)
            // Lottie invalidates through this callback, and verifyDrawable must accept the
            // drawable for those invalidations to redraw the view.
            lottieDrawable.callback = this
            visibility = GONE
            isClickable = false
            isFocusable = false
            // Preload both compositions.
            LottieCompositionFactory.fromRawRes(context, R.raw.keyboard_grammar)
            LottieCompositionFactory.fromRawRes(context, R.raw.keyboard_grammar_dark)
            // Loading finishes asynchronously, so composition stays null until the listener in
            // loadComposition sets it.
            loadComposition()
        }

        // region Public API
        /**
         * Shows the reveal animation over the given targets.
         * Safe to call before the view has been laid out (the start is posted if the view has no size yet).
         */
        fun show(
            correctedTextColor: Int,
            textViews: List<RevealTarget>,
            callback: RevealCallbackHandler?,
        ) {
            // The earlier run is torn down first, and reset clears revealCallback, so the new
            // callback has to be assigned after this call.
            reset()
            loadComposition()
            revealCallback = callback
            baseFillColor = correctedTextColor
            visibility = VISIBLE

            if (width <= 0 || height <= 0) {
                // If the posted run still finds no size, startRevealAnimation returns without
                // animating and the view stays visible.
                pendingReveal = Runnable { startRevealAnimation(textViews) }.also { post(it) }
            } else {
                startRevealAnimation(textViews)
            }
        }

        fun reset() {
            revealCallback = null
            // Listeners are removed before cancel because cancelling an AnimatorSet fires
            // onAnimationEnd, which would otherwise run the finish path and call
            // onAnimationFinished.
            animatorSet?.removeAllListeners()
            animatorSet?.cancel()
            animatorSet = null
            // Drops a start still waiting from show, so it cannot begin after this reset.
            removeCallbacks(pendingReveal)
            lottieDrawable.cancelAnimation()
            removeOverlays()
            baseFillColor = 0
            contentAlpha = 1f
            visibility = GONE
            clearTouchBlockers()
        }
        // endregion

        // region Core Animation
        fun startRevealAnimationWithDrawingCallback(textViews: List<RevealTarget>) {
            if (width <= 0 || height <= 0) return

            // Only the first call records views; see blockTouches.
            blockTouches(textViews.map { it.view })
            overlays = createOverlays(textViews)
            contentAlpha = 1f
            // Bounds depend on the composition; if it has not loaded yet, the fallback ratio is
            // used.
            updateBounds()

            lottieDrawable.progress = 0f
            lottieDrawable.playAnimation()

            val drawingAnimator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = DRAWING_DURATION
                    interpolator = DecelerateInterpolator(DECELERATE_FACTOR)
                    addUpdateListener { setOverlayProgress(it.animatedValue as Float) }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                revealCallback?.onDrawingComplete()
                            }
                        },
                    )
                }

            val loadingAnimator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    val composition = lottieDrawable.composition
                    // The loading phase fills the composition's length beyond the drawing phase: a
                    // 2500 ms composition gives 1600 ms, so the set runs 900 + 1600 + 400 = 2900
                    // ms; with no composition loaded or a shorter one it is 0.
                    duration = (composition?.duration?.toLong()?.minus(DRAWING_DURATION) ?: 0L).coerceAtLeast(0L)
                }

            val fadeOutAnimator =
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = FADE_OUT_DURATION
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        contentAlpha = it.animatedValue as Float
                        invalidate()
                    }
                }

            animatorSet =
                AnimatorSet().apply {
                    // Overlay progress, a hold, then the fade; contentAlpha only changes in the
                    // last phase.
                    playSequentially(drawingAnimator, loadingAnimator, fadeOutAnimator)
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                removeOverlays()
                                clearTouchBlockers()
                                visibility = GONE
                                animatorSet = null
                                revealCallback?.onAnimationFinished()
                            }
                        },
                    )
                    start()
                }
        }

        // Entry point used by show; it needs this view to have a size, and each target needs its
        // own size to get an overlay.
        fun startRevealAnimation(textViews: List<RevealTarget>) {
            if (width <= 0 || height <= 0) return

            blockTouches(textViews.map { it.view })
            overlays = createOverlays(textViews)
            contentAlpha = 1f
            updateBounds()

            lottieDrawable.progress = 0f
            lottieDrawable.playAnimation()

            val drawingAnimator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = DRAWING_DURATION
                    interpolator = DecelerateInterpolator(DECELERATE_FACTOR)
                    addUpdateListener { setOverlayProgress(it.animatedValue as Float) }
                }

            val loadingAnimator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    val composition = lottieDrawable.composition
                    // Same derivation as in the drawing-callback variant: composition duration
                    // minus 900 ms, never below zero.
                    duration = (composition?.duration?.toLong()?.minus(DRAWING_DURATION) ?: 0L).coerceAtLeast(0L)
                }

            val fadeOutAnimator =
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = FADE_OUT_DURATION
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        contentAlpha = it.animatedValue as Float
                        invalidate()
                    }
                }

            animatorSet =
                AnimatorSet().apply {
                    playSequentially(drawingAnimator, loadingAnimator, fadeOutAnimator)
                    addListener(
                        object : AnimatorListenerAdapter() {
                            // Also runs on a natural end; reset removes this listener before
                            // cancelling, so on reset this cleanup does not run.
                            override fun onAnimationEnd(animation: Animator) {
                                removeOverlays()
                                clearTouchBlockers()
                                visibility = GONE
                                animatorSet = null
                                revealCallback?.onAnimationFinished()
                            }
                        },
                    )
                    start()
                }
        }
        // endregion

        // region Overlay Management
        private fun removeOverlays() {
            // Each target's layer type is set to none and then back to the type recorded in
            // createOverlays.
            overlays.forEach { entry ->
                entry.target.view.apply {
                    overlay.remove(entry.overlay)
                    setLayerType(LAYER_TYPE_NONE, null)
                    setLayerType(entry.originalLayerType, null)
                }
            }
            overlays = emptyList()
        }

        private fun setOverlayProgress(progress: Float) =
            overlays.forEach { entry ->
                entry.overlay.progress = RangeUtils.clamp(progress, 0f, 1f)
                entry.overlay.invalidateSelf()
            }
        // endregion

        // region Touch Blocking
        private fun blockTouches(views: List<View>) {
            // If views are already blocked, a second call keeps the first list, and only that list
            // is released by clearTouchBlockers.
            if (touchedViews.isNotEmpty()) return
            // A listener returning true consumes every touch event, so the target ignores input
            // while the reveal runs.
            views.forEach { it.setOnTouchListener { _, _ -> true } }
            touchedViews = views
        }

        private fun clearTouchBlockers() {
            touchedViews.forEach { it.setOnTouchListener(null) }
            touchedViews = emptyList()
        }
        // endregion

        // region Lifecycle
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Detaching cancels the run and restores the targets, so nothing stays attached to
            // views after this one leaves the window.
            reset()
        }

        // Returning false, together with isClickable false, lets touches pass to whatever lies
        // beneath this view.
        override fun onTouchEvent(event: MotionEvent): Boolean = false

        public override fun onDraw(canvas: Canvas) {
            if (width <= 0 || height <= 0) return

            // For example, contentAlpha 0.5 gives 127, and that alpha draws through a layer; alpha
            // 255 skips the layer.
            val alpha = RangeUtils.clamp((contentAlpha * 255).toInt(), 0, 255)
            if (alpha == 0) return

            if (alpha < 255) {
                // One alpha layer fades the fill and the Lottie frame together, so where they
                // overlap they fade as one.
                val save = canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), alpha)
                // A fill color of 0 means no fill is drawn.
                if (baseFillColor != 0) canvas.drawColor(baseFillColor)
                lottieDrawable.draw(canvas)
                canvas.restoreToCount(save)
            } else {
                if (baseFillColor != 0) canvas.drawColor(baseFillColor)
                lottieDrawable.draw(canvas)
            }
        }

        override fun onSizeChanged(
            width: Int,
            height: Int,
            oldWidth: Int,
            oldHeight: Int,
        ) {
            super.onSizeChanged(width, height, oldWidth, oldHeight)
            updateBounds()
        }
        // endregion

        // region Bounds & Progress
        fun loadComposition() {
            val targetResId =
                if (context.isNightMode()) {
                    R.raw.keyboard_grammar_dark
                } else {
                    R.raw.keyboard_grammar
                }
            // Nothing is reloaded when the same resource is already set; after a mode change the
            // other one is loaded.
            if (targetResId == currentRawResId && lottieDrawable.composition != null) return

            currentRawResId = targetResId
            LottieCompositionFactory
                .fromRawRes(context, targetResId)
                .addListener { composition -> lottieDrawable.setComposition(composition) }
        }

        private fun updateBounds() {
            if (width <= 0 || height <= 0) return
            val viewRatio = width.toFloat() / height
            val composition = lottieDrawable.composition
            val compWidth = composition?.bounds?.width()?.toFloat() ?: 0f
            val compHeight = composition?.bounds?.height()?.toFloat() ?: 0f
            // Without loaded bounds the ratio falls back to 1.4.
            val compositionRatio = if (compHeight > 0) compWidth / compHeight else LOTTIE_ASPECT_RATIO
            // When the view is more than twice as wide as the composition ratio, the draw height
            // grows threefold: 1000×200 gives ratio 5 > 2.8, so height 600; 400×400 gives ratio 1,
            // so height 400.
            val drawHeight = if (viewRatio > compositionRatio * WIDE_VIEW_THRESHOLD) (height * LOTTIE_WIDE_HEIGHT_FACTOR).toInt() else height
            lottieDrawable.setBounds(0, 0, width, drawHeight)
        }

        // Setting 0 turns off the fill in onDraw.
        fun setBaseFillColor(color: Int) {
            baseFillColor = color
            invalidate()
        }

        override fun verifyDrawable(who: Drawable): Boolean = who == lottieDrawable || super.verifyDrawable(who)
        // endregion

        companion object {
            private const val IDLE_STATE = 0
            // Drawing-phase and fade-out lengths in milliseconds; the loading phase takes whatever
            // the composition duration leaves after the drawing phase.
            private const val DRAWING_DURATION = 900L
            private const val FADE_OUT_DURATION = 400L
            private const val LOTTIE_ASPECT_RATIO = 1.4f
            private const val WIDE_VIEW_THRESHOLD = 2f
            private const val LOTTIE_WIDE_HEIGHT_FACTOR = 3f
            private const val DECELERATE_FACTOR = 1.2f

            private fun createOverlays(textViews: List<RevealTarget>): List<OverlayEntry> =
                textViews.mapNotNull { target ->
                    val view = target.view
                    val w = view.width
                    val h = view.height
                    // Unsized targets get no overlay, no layer change and no entry, so they are
                    // also left out of restoration.
                    if (w <= 0 || h <= 0) return@mapNotNull null

                    val overlay =
                        FadingEdgeDrawable(target.revealLeft, w, target.fadeBandFraction, h)

                    // Recorded before switching to a hardware layer so removeOverlays can put it
                    // back.
                    val origLayerType = view.layerType
                    view.setLayerType(LAYER_TYPE_HARDWARE, null)
                    view.overlay.add(overlay)

                    OverlayEntry(target, overlay, origLayerType)
                }
        }
    }
