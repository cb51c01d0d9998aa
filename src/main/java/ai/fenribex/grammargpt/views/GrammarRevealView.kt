package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import unnamed.ThemeUtils

class GrammarRevealView constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    private val lottieDrawable = LottieDrawable().apply {
        // Play the animation once
        repeatCount = 0
    }
    /**
     * Whole-overlay opacity: 1 during the reveal and the hold, then animated to 0 by the fade-out.
     */
    private var progress: Float = 1f
    private var animatorSet: AnimatorSet? = null
    private var baseFillColor: Int = Color.TRANSPARENT
    private var activeMasks: List<ActiveMask> = emptyList()
    private var touchTargets: List<View> = emptyList()
    private var listener: RevealListener? = null
    private var currentRawRes: Int = 0
    // The start waiting for a layout pass, dropped by reset so a later reveal replaces it.
    private var pendingReveal: Runnable? = null

    init {
        // Use hardware layer
        setLayerType(LAYER_TYPE_HARDWARE, null)
        // Stays hidden until a reveal makes it visible. Touches always pass through.
        visibility = View.GONE
        isClickable = false
        isFocusable = false
        
        // Preload Lottie files immediately
        LottieCompositionFactory.fromRawRes(context, R.raw.keyboard_grammar)
        LottieCompositionFactory.fromRawRes(context, R.raw.keyboard_grammar_dark)
        refreshComposition()
    }

    fun interface RevealListener {
        fun onComplete()
        fun onProgress(progress: Float) {}
    }

    data class RevealTarget(
        val view: View,
        val revealLeft: Boolean,
        // Fraction of view width to use as the gradient fade zone (0..1).
        // Larger = more gradual/spread out transition, smaller = harder cut.
        val fadeBandFraction: Float = 0.45f
    )

    // Shows the Lottie animation over a base fill with a progress-based reveal
    fun showRevealWithFill(fillColor: Int, targets: List<RevealTarget>, listener: RevealListener?) {
        reset()
        refreshComposition()
        this.listener = listener
        
        baseFillColor = fillColor
        visibility = View.VISIBLE
        
        if (width > 0 && height > 0) {
            runRevealSequence(targets)
        } else {
            // Waits one layout pass for a size. If the view is still unsized then, the sequence
            // returns and no callbacks are made.
            pendingReveal = Runnable { runRevealSequence(targets) }.also { post(it) }
        }
    }

    fun setBaseFillColor(color: Int) {
        baseFillColor = color
        invalidate()
    }

    private fun runRevealSequence(targets: List<RevealTarget>) {
        if (width <= 0 || height <= 0) return
        
        val targetViews = targets.map { it.view }
        attachTouchListeners(targetViews)
        activeMasks = createActiveMasks(targets)
        progress = 1f
        updateBounds()
        
        // Start Lottie animation immediately
        lottieDrawable.progress = 0f
        lottieDrawable.playAnimation()
        
        // Simple reveal sequence: start → middle → end over 900ms
        val revealAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 900L
            interpolator = DecelerateInterpolator(1.2f)
            addUpdateListener { anim ->
                val rawProgress = anim.animatedValue as Float
                applyProgress(rawProgress)
                // animatedValue is already interpolated, so the masks and the listener see the
                // same eased value.
                listener?.onProgress(rawProgress)
            }
        }
        
        // Wait for the rest of the Lottie animation before fading out
        val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = computeFadeDuration(900L)  // Start when reveal finishes
        }
        
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 400L
            interpolator = DecelerateInterpolator()
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
        }
        
        animatorSet = AnimatorSet().apply {
            playSequentially(revealAnimator, fadeAnimator, fadeOutAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Stop Lottie animation after everything completes
                    lottieDrawable.cancelAnimation()
                    
                    restoreLayerTypes()
                    // Cleared so the next reveal without a fill does not reuse this one.
                    baseFillColor = Color.TRANSPARENT
                    progress = 1f
                    visibility = View.GONE
                    clearTouchListeners()
                    this@GrammarRevealView.listener?.onComplete()
                    this@GrammarRevealView.listener = null
                    animatorSet = null
                }
            })
            start()
        }
    }

    private fun restoreLayerTypes() {
        // Remove masks from overlays and restore original layer types
        activeMasks.forEach { activeMask ->
            activeMask.target.view.overlay.remove(activeMask.mask)
            // Passing through NONE first means the type always changes, even when the original
            // type was already hardware.
            activeMask.target.view.setLayerType(View.LAYER_TYPE_NONE, null)
            activeMask.target.view.setLayerType(activeMask.originalLayerType, null)
        }
        activeMasks = emptyList()
    }

    override fun onDraw(canvas: Canvas) {
        if (width <= 0 || height <= 0) return
        
        // Calculate alpha from progress (0-255)
        val alpha = (progress * 255).toInt().coerceIn(0, 255)
        if (alpha == 0) {
            return
        }

        // Paint base fill + Lottie as overlay (no BlurMaskFilter)
        if (alpha < 255) {
            // One layer fades the fill and Lottie together instead of blending each separately.
            val saveCount = canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), alpha)
            if (baseFillColor != Color.TRANSPARENT) {
                canvas.drawColor(baseFillColor)
            }
            lottieDrawable.draw(canvas)
            canvas.restoreToCount(saveCount)
        } else {
            // Fully opaque - draw directly without layer
            if (baseFillColor != Color.TRANSPARENT) {
                canvas.drawColor(baseFillColor)
            }
            lottieDrawable.draw(canvas)
        }
    }

    /**
     * Lottie's own invalidations reach this view only if it is recognised here, since
     * refreshComposition sets this view as the drawable's callback.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        who === lottieDrawable || super.verifyDrawable(who)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    // Let touches pass through to the views below
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    fun showReveal(targets: List<RevealTarget>, listener: RevealListener?) {
        // Reset any previous state
        reset()
        refreshComposition()
        this.listener = listener

        visibility = View.VISIBLE

        if (width > 0 && height > 0) {
            runRevealSequenceWithProgress(targets)
        } else {
            pendingReveal = Runnable { runRevealSequenceWithProgress(targets) }.also { post(it) }
        }
    }

    private fun runRevealSequenceWithProgress(targets: List<RevealTarget>) {
        if (width <= 0 || height <= 0) return
        
        val targetViews = targets.map { it.view }
        attachTouchListeners(targetViews)
        activeMasks = createActiveMasks(targets)
        progress = 1f
        updateBounds()
        
        // Start Lottie animation immediately
        lottieDrawable.progress = 0f
        lottieDrawable.playAnimation()
        
        // Lets the listener set its start state before the first animator frame.
        listener?.onProgress(0f)
        
        // Simple reveal sequence: start → middle → end over 900ms
        val revealAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 900L
            interpolator = DecelerateInterpolator(1.2f)
            addUpdateListener { anim ->
                val rawProgress = anim.animatedValue as Float
                applyProgress(rawProgress)
                listener?.onProgress(rawProgress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Also fires when the set is cancelled, since cancelling ends each child
                    // animator.
                    listener?.onProgress(1f)
                }
            })
        }
        
        // Wait for the rest of the Lottie animation before fading out
        val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = computeFadeDuration(900L)  // Start when reveal finishes
        }
        
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 400L
            interpolator = DecelerateInterpolator()
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
        }
        
        animatorSet = AnimatorSet().apply {
            playSequentially(revealAnimator, fadeAnimator, fadeOutAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Stop Lottie animation after everything completes
                    lottieDrawable.cancelAnimation()
                    
                    restoreLayerTypes()
                    progress = 1f
                    visibility = View.GONE
                    clearTouchListeners()
                    this@GrammarRevealView.listener?.onComplete()
                    this@GrammarRevealView.listener = null
                    animatorSet = null
                }
            })
            start()
        }
    }

    private fun updateBounds() {
        if (width > 0 && height > 0) {
            // Get actual dimensions from Lottie composition
            val composition = lottieDrawable.composition
            val lottieWidth = composition?.bounds?.width()?.toFloat() ?: 0f
            val lottieHeight = composition?.bounds?.height()?.toFloat() ?: 0f
            
            // Calculate Lottie's aspect ratio (width / height)
            val lottieAspect = if (lottieHeight > 0f) lottieWidth / lottieHeight else 1.4f
            
            // If our view is much wider than the Lottie, stretch it vertically (scale Y).
            // Otherwise, keep natural vertical extent.
            // Threshold: if our view is more than 2x wider than Lottie's aspect, apply 3x vertical scale
            val viewAspect = width.toFloat() / height.toFloat()
            // Example: Lottie aspect 1.4 against a 1080x300 view gives aspect 3.6, which is above
            // 2.8. The drawable becomes 900 px tall and extends below the view.
            val verticalScale = if (viewAspect > lottieAspect * 2.0f) 3.0f else 1.0f
            
            // Calculate final height with scale applied
            val finalHeight = (height.toFloat() * verticalScale).toInt()
            
            // Simply stretch Lottie to view bounds with optional vertical scale
            lottieDrawable.setBounds(0, 0, width, finalHeight)
        }
    }

    private fun applyProgress(p: Float) {
        activeMasks.forEach { activeMask ->
            // Apply the same progress to all masks so they move in lockstep
            activeMask.mask.progress = p.coerceIn(0f, 1f)
        }
    }

    private fun computeFadeDuration(sweepMs: Long): Long {
        val composition = lottieDrawable.composition
        val lottieDurationMs = composition?.duration?.toLong() ?: 0L
        // Start fading AFTER reveal animation finishes (at sweepMs), not during it
        // Fade duration is whatever's left of the Lottie animation
        return (lottieDurationMs - sweepMs).coerceAtLeast(0L)
    }

    private fun attachTouchListeners(views: List<View>) {
        // reset clears touchTargets first, so this guard only skips a second attach within the
        // same run.
        if (touchTargets.isNotEmpty()) return
        views.forEach { v ->
            v.setOnTouchListener { _, _ -> true }
        }
        touchTargets = views
    }

    private fun clearTouchListeners() {
        touchTargets.forEach { v -> v.setOnTouchListener(null) }
        touchTargets = emptyList()
    }

    private fun createActiveMasks(targets: List<RevealTarget>): List<ActiveMask> {
        val built = mutableListOf<ActiveMask>()
        targets.forEach { target ->
            val w = target.view.width
            val h = target.view.height
            // A target that is not laid out gets no mask and is shown at once. It still gets the
            // touch blocker, because touch targets come from every target.
            if (w <= 0 || h <= 0) return@forEach
            val mask = RevealMaskDrawable(
                width = w,
                height = h,
                revealLeft = target.revealLeft,
                fadeBandFraction = target.fadeBandFraction
            )
            // Force hardware layer to ensure XFER mode works correctly
            val originalLayerType = target.view.layerType
            // The overlay's CLEAR and DST_IN need the target's own layer, so they erase only that
            // view's pixels. The original type is kept so restoreLayerTypes can put it back.
            target.view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            target.view.overlay.add(mask)
            built.add(ActiveMask(target, mask, originalLayerType))
        }
        return built
    }

    // Overlay mask that hides a view and reveals it horizontally behind a gradient edge
    private class RevealMaskDrawable(
        private val width: Int,
        private val height: Int,
        private val revealLeft: Boolean,
        fadeBandFraction: Float
    ) : Drawable() {
        var progress: Float = 0f
            set(value) {
                field = value
                invalidateSelf()
            }

        /**
         * Band width in pixels, for example 0.45 of a 200 px view gives 90.
         */
        private val fadeBand = width * fadeBandFraction
        private val fadeInPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        private val maskPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        private val clearPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        
        private val fadeGradient = LinearGradient(
            0f, 0f, fadeBand, 0f,
            intArrayOf(
                Color.BLACK,
                alphaFromFraction(0.92f),
                alphaFromFraction(0.7f),
                alphaFromFraction(0.3f),
                alphaFromFraction(0.08f),
                Color.TRANSPARENT
            ),
            floatArrayOf(0f, 0.18f, 0.4f, 0.62f, 0.82f, 1f),
            Shader.TileMode.CLAMP
        )
        private val gradientMatrix = Matrix()

        init {
            maskPaint.shader = fadeGradient
            // Overlay drawables paint inside their bounds, which here match the target view's
            // size.
            setBounds(0, 0, width, height)
        }

        override fun draw(canvas: Canvas) {
            if (width <= 0 || height <= 0) return

            // A mirrored reveal runs the band from the right edge to the left.
            val fadeProgressX = if (revealLeft) progress else 1f - progress
            // Maps progress 0..1 so the band starts fully off the left edge and ends fully past
            // the right edge. Example: width 200, fraction 0.45 gives fadeBand 90; progress 0.5
            // gives 0.5 * 290 - 90 = 55, so start 55 and end 145.
            val maskTransition = fadeProgressX * (width + fadeBand) - fadeBand
            // Use integer coordinates for precise boundaries
            val start = maskTransition.toInt().toFloat()
            val end = start + fadeBand.toInt()

            if (revealLeft) {
                // Clear the hidden portion to the right
                if (end < width) {
                    // The cleared rect starts one pixel inside the band so the rounded boundary
                    // leaves no unmasked column.
                    canvas.drawRect((end - 1).coerceAtLeast(0f), 0f, width.toFloat(), height.toFloat(), clearPaint)
                }
                
                // Fully show the left portion
                if (start > 0f) {
                    // With DST_IN, an opaque paint with no shader keeps the view's pixels as they
                    // are.
                    canvas.drawRect(0f, 0f, (start + 1).coerceAtMost(width.toFloat()), height.toFloat(), fadeInPaint)
                }

                // Fade over the transition band (fixed gradient from opaque to transparent)
                if (end > 0f && start < width) {
                    // The gradient runs from 0 to fadeBand in local space, so translating it to
                    // start puts the opaque end at start and the transparent end at end. DST_IN
                    // scales the view's pixels by that alpha.
                    gradientMatrix.setTranslate(start, 0f)
                    fadeGradient.setLocalMatrix(gradientMatrix)
                    canvas.drawRect(start.coerceAtLeast(0f), 0f, end.coerceAtMost(width.toFloat()), height.toFloat(), maskPaint)
                }
            } else {
                // Reveal right side (mirror logic): clear left hidden part
                if (start > 0f) {
                    canvas.drawRect(0f, 0f, (start + 1).coerceAtMost(width.toFloat()), height.toFloat(), clearPaint)
                }

                // Fully show the right portion
                if (end < width) {
                    canvas.drawRect((end - 1).coerceAtLeast(0f), 0f, width.toFloat(), height.toFloat(), fadeInPaint)
                }

                // Fade over the transition band (mirrored gradient from transparent to opaque)
                if (end > 0f && start < width) {
                    // Translating to end and then mirroring maps local x to end - x, so the opaque
                    // end lands at end and the transparent end at start.
                    gradientMatrix.setTranslate(end, 0f)
                    gradientMatrix.preScale(-1f, 1f)
                    fadeGradient.setLocalMatrix(gradientMatrix)
                    canvas.drawRect(start.coerceAtLeast(0f), 0f, end.coerceAtMost(width.toFloat()), height.toFloat(), maskPaint)
                }
            }
        }

        override fun setAlpha(alpha: Int) = Unit

        override fun setColorFilter(colorFilter: ColorFilter?) = Unit

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        /**
         * Gives a colour with zero RGB and only alpha, which is all DST_IN reads. Example: 0.5
         * gives 127 shl 24 = 0x7F000000. Values of 128 and above come out as negative Ints, which
         * is still a valid ARGB value.
         */
        private fun alphaFromFraction(fraction: Float): Int =
            ((fraction.coerceIn(0f, 1f) * 255f).toInt().shl(24))
    }

    private data class ActiveMask(
        val target: RevealTarget,
        val mask: RevealMaskDrawable,
        val originalLayerType: Int
    )

    fun reset() {
        /**
         * Listeners are removed before cancel because cancelling a running set still calls
         * onAnimationEnd, which would report onComplete for a reveal that was abandoned.
         */
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
        removeCallbacks(pendingReveal)
        lottieDrawable.cancelAnimation()
        restoreLayerTypes()
        listener = null
        baseFillColor = Color.TRANSPARENT
        progress = 1f
        visibility = View.GONE
        clearTouchListeners()
    }

    private fun refreshComposition() {
        val rawRes =
            if (ThemeUtils.isDarkMode(context)) R.raw.keyboard_grammar_dark else R.raw.keyboard_grammar
        // Reloads only when the theme picks the other file or nothing has loaded yet.
        if (rawRes == currentRawRes && lottieDrawable.composition != null) {
            return
        }
        currentRawRes = rawRes
        LottieCompositionFactory.fromRawRes(context, rawRes).addListener { composition ->
            val currentProgress = lottieDrawable.progress
            val wasAnimating = lottieDrawable.isAnimating
            if (wasAnimating) {
                lottieDrawable.pauseAnimation()
            }
            lottieDrawable.composition = composition
            lottieDrawable.callback = this
            lottieDrawable.progress = currentProgress
            if (wasAnimating) {
                lottieDrawable.resumeAnimation()
            }
            updateBounds()
        }
    }

    fun refresh() {
        refreshComposition()
        invalidate()
    }
}
