/*
 * Pins a copy of a tagged descendant to the top of this NestedScrollView once scrolling carries it
 * past the top edge. Each added child and each layout pass fill stickyViews with descendants whose
 * tag text contains the sticky tag. Every scroll change then picks which of them sticks and how
 * far the next one pushes it up. startStickingView and stopStickingCurrentlyStickingView own the
 * stuck view's alpha, hardware layer and per-frame invalidation, so every start must be matched by
 * a stop. dispatchDraw paints the pinned copy and its shadow over the children, and
 * dispatchTouchEvent shifts touches that land on that copy so they reach the real view.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

open class StickyNestedScrollView : NestedScrollView {
    companion object {
        const val STICKY_TAG: String = "sticky"

        /**
         * Tag used to indicate the sticky view has transparent areas. This will make the content that is sliding under the sticky view
         * visible.
         */
        const val FLAG_HASTRANSPARANCY: String = "-hastransparancy"

        /**
         * Tag used to enable sticky views that update their content; they are invalidated on every animation frame while sticking.
         */
        const val FLAG_NONCONSTANT: String = "-nonconstant"

        /**
         * Density-independent units; the constructor converts this to pixels with rounding.
         */
        private const val DEFAULT_SHADOW_HEIGHT = 10
    }

    /**
     * Candidates found by findStickyViews; notifyHierarchyChanged clears and rebuilds it on every
     * layout.
     */
    private var stickyViews: ArrayList<View>? = null
    /**
     * The view drawn pinned at the top, or null when nothing sticks.
     */
    private var currentlyStickingView: View? = null
    /**
     * Left of the stuck view relative to the only child, captured once when sticking starts.
     */
    private var stickyViewLeftOffset = 0
    /**
     * Always zero or negative: how far the pinned copy is pushed up by the next sticky view.
     */
    private var stickyViewTopOffset = 0f
    /**
     * Becomes true at the first layout unless setClipToPadding was called first, which
     * clipToPaddingHasBeenSet records.
     */
    private var clippingToPadding = false
    private var clipToPaddingHasBeenSet = false
    private var stickyViewHasTransparency = false
    /**
     * Records that this class turned on the hardware layer, so the stop method turns it off only
     * in that case.
     */
    private var isHardwareLayerEnabled = false
    /**
     * Both flags are decided on ACTION_DOWN and then kept for the rest of the gesture.
     */
    private var isStickyViewHit = false
    private var redirectTouchesToStickyView = false

    /**
     * Reused on every frame and draw so no Rect is allocated there.
     */
    private val cachedInvalidateBounds = Rect()
    private val cachedShadowBounds = Rect()

    /**
     * Shadow height in pixels.
     */
    private var mShadowHeight = 0

    /**
     * Invalidates from the stuck view's bottom to the bottom of its pinned copy when that band is
     * non-empty, reposting each frame while a view is stuck.
     */
    private val invalidateRunnable: Runnable = object : Runnable {
        // The value named top is the pinned copy's bottom in scrolled coordinates. For example,
        // scrollY 500, height 40 and offset 0 give 540, so with the real view's bottom at 300 the
        // rows 300 to 540 are invalidated.
        override fun run() {
            currentlyStickingView?.let { view ->
                val childRelativeLeft: Int = getLeftForViewRelativeOnlyChild(view)
                val childRelativeTop: Int = getBottomForViewRelativeOnlyChild(view)
                val top = (scrollY + view.height + stickyViewTopOffset).toInt()
                if (top > childRelativeTop) {
                    cachedInvalidateBounds.set(
                        childRelativeLeft,
                        childRelativeTop,
                        getRightForViewRelativeOnlyChild(view),
                        top
                    )
                    this@StickyNestedScrollView.invalidate(cachedInvalidateBounds)
                }
                // Reposts itself for the next frame; the loop ends when the stop method removes
                // the callback or no view is stuck.
                postOnAnimation(this@StickyNestedScrollView.invalidateRunnable)
            }
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.scrollViewStyle) : super(context, attrs, defStyleAttr) {
        // Creates the list before any attribute handling.
        setup()
        with(context) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.StickyNestedScrollView, defStyleAttr, 0)
            // For example, density 2.0 gives 10 × 2 + 0.5 = 20.5, which truncates to 20 px.
            val defaultShadowHeight = (DEFAULT_SHADOW_HEIGHT * resources.displayMetrics.density + 0.5f).toInt()
            mShadowHeight = array.getDimensionPixelSize(R.styleable.StickyNestedScrollView_stuckShadowHeight, defaultShadowHeight)

            // A result of -1 means the attribute is absent, so no shadow drawable is set and
            // dispatchDraw draws no shadow.
            val shadowDrawableId = array.getResourceId(R.styleable.StickyNestedScrollView_stuckShadowDrawable, -1)
            if (shadowDrawableId != -1) mShadowDrawable = ResourcesCompat.getDrawable(resources, shadowDrawableId, null)

            array.recycle()
        }
    }

    private fun setup() {
        stickyViews = ArrayList()
    }

    /**
     * Every addView overload scans the new child, so sticky views are known before the first
     * layout; positions are later measured against child 0.
     */
    override fun addView(child: View) {
        super.addView(child)
        findStickyViews(child)
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        findStickyViews(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        findStickyViews(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        findStickyViews(child)
    }

    override fun addView(child: View, width: Int, height: Int) {
        super.addView(child, width, height)
        findStickyViews(child)
    }

    /**
     * For a ViewGroup only its children are tested. A tagged child is collected without searching
     * inside it, while an untagged group child is searched recursively. Matching uses contains, so
     * flagged tags such as the sticky tag plus a flag also match.
     */
    private fun findStickyViews(v: View) {
        when (v) {
            is ViewGroup -> {
                for (i in 0 until v.childCount) {
                    if (getStringTagForView(v.getChildAt(i)).contains(STICKY_TAG)) {
                        stickyViews?.add(v.getChildAt(i))
                    } else if (v.getChildAt(i) is ViewGroup) {
                        findStickyViews(v.getChildAt(i))
                    }
                }
            }
            else -> if (getStringTagForView(v).contains(STICKY_TAG)) stickyViews?.add(v)
        }
    }

    private fun getTopForViewRelativeOnlyChild(v: View?): Int {
        if (v == null) return 0
        return getRelativePosition(v, getChildAt(0)) { it.top }
    }

    private fun getBottomForViewRelativeOnlyChild(v: View): Int {
        return getRelativePosition(v, getChildAt(0)) { it.bottom }
    }


    private fun getLeftForViewRelativeOnlyChild(v: View): Int {
        return getRelativePosition(v, getChildAt(0)) { it.left }
    }


    private fun getRightForViewRelativeOnlyChild(v: View): Int {
        return getRelativePosition(v, getChildAt(0)) { it.right }
    }

    /**
     * Sums the property over the view and each ancestor until the next parent is root or not a
     * View. For example, top 30 inside a layout whose top is 100 within the only child gives 130.
     */
    private fun getRelativePosition(view: View, root: View?, property: (View) -> Int): Int {
        var view = view
        var position = property(view)
        while (view.parent != root && view.parent is View) {
            view = view.parent as View
            position += property(view)
        }
        return position
    }

    /**
     * A null view or a null tag yields the text "null", which contains no sticky tag.
     */
    private fun getStringTagForView(v: View?): String {
        return v?.tag.toString()
    }

    /**
     * Uses alpha rather than visibility, so the view keeps its place in the layout.
     */
    private fun hideView(v: View?) {
        v?.alpha = 0f
    }

    private fun showView(v: View?) {
        v?.alpha = 1f
    }

    /**
     * Notify that the sticky attribute has been added or removed from one or more views in the View
     * hierarchy
     */
    fun notifyStickyAttributeChanged() {
        notifyHierarchyChanged()
    }

    /**
     * The current view is stopped first so its alpha and layer are restored before the list is
     * rebuilt.
     */
    private fun notifyHierarchyChanged() {
        if (currentlyStickingView != null) {
            stopStickingCurrentlyStickingView()
        }
        stickyViews?.clear()

        findStickyViews(getChildAt(0))
        doTheStickyThing()
        invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Defaults to clipping at the padding only when no explicit choice was made.
        if (!clipToPaddingHasBeenSet) {
            clippingToPadding = true
        }
        notifyHierarchyChanged()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        doTheStickyThing()
    }

    /**
     * A view sticks when its top, taken relative to the only child, minus scrollY, plus paddingTop
     * when not clipping, is at most 0. Among those the largest value wins, and the smallest
     * positive value marks the approaching view.
     */
    private fun doTheStickyThing() {
        var viewThatShouldStick: View? = null
        var approachingView: View? = null
        var approachingDistance = Int.MAX_VALUE

        if (!stickyViews.isNullOrEmpty()) {
            val currentScrollY: Int = scrollY
            val padding = if (clippingToPadding) 0 else paddingTop
            var distanceToView = Int.MIN_VALUE

            for (v: View in stickyViews.orEmpty()) {
                val viewTop: Int = getTopForViewRelativeOnlyChild(v) - currentScrollY + padding
                if (viewTop <= 0) {
                    if (distanceToView == Int.MIN_VALUE || viewTop > distanceToView) {
                        viewThatShouldStick = v
                        distanceToView = viewTop
                    }
                } else {
                    if (viewTop < approachingDistance) {
                        approachingView = v
                        approachingDistance = viewTop
                    }
                }
            }
        }

        if (viewThatShouldStick != null) {
            stickyViewTopOffset = if (approachingView == null) {
                0f
            } else {
                (approachingDistance - viewThatShouldStick.height).toFloat().coerceAtMost(0f)
            }
            // The offset is refreshed on every call, but start and stop run only when the stuck
            // view changes.
            if (viewThatShouldStick != currentlyStickingView) {
                if (currentlyStickingView != null) {
                    stopStickingCurrentlyStickingView()
                }
                // only compute the left offset when we start sticking
                stickyViewLeftOffset = getLeftForViewRelativeOnlyChild(viewThatShouldStick)
                startStickingView(viewThatShouldStick)
            }
        } else if (currentlyStickingView != null) {
            stopStickingCurrentlyStickingView()
        }
    }

    override fun setClipToPadding(clipToPadding: Boolean) {
        super.setClipToPadding(clipToPadding)
        // Recording the choice keeps onLayout from overriding it.
        clippingToPadding = clipToPadding
        clipToPaddingHasBeenSet = true
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The copy is painted after the children so it covers the content scrolling beneath it.
        super.dispatchDraw(canvas)
        currentlyStickingView?.let { currentlyStickingView ->
            if (currentlyStickingView.visibility != View.VISIBLE) return
            // Checked once per sticking period, because startStickingView resets the flag.
            if (!isHardwareLayerEnabled) {
                if (currentlyStickingView.hasOverlappingRendering()) {
                    currentlyStickingView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    isHardwareLayerEnabled = true
                }
            }
            val restoreTo = canvas.save()
            try {
                // Adding scrollY moves the copy to the visible top inside the scrolled canvas.
                canvas.translate(
                    (paddingLeft + stickyViewLeftOffset).toFloat(),
                    scrollY + stickyViewTopOffset + if (clippingToPadding) paddingTop else 0,
                )
                // When clipping to padding, the rows pushed up into the padding are clipped away;
                // for example, offset -18 starts the clip at 18.
                val top = if (clippingToPadding) -stickyViewTopOffset else 0f
                // This first clip also covers the shadow band plus one extra pixel.
                canvas.clipRect(
                    0f,
                    top,
                    (getWidth() - stickyViewLeftOffset).toFloat(),
                    (currentlyStickingView.height + mShadowHeight + 1).toFloat()
                )
                mShadowDrawable?.let {
                    cachedShadowBounds.set(
                        0,
                        currentlyStickingView.height,
                        currentlyStickingView.width,
                        currentlyStickingView.height + mShadowHeight
                    )
                    it.bounds = cachedShadowBounds
                    it.draw(canvas)
                }
                // Clips are intersected, so this narrows drawing to the view's own height and
                // keeps the view off its shadow.
                canvas.clipRect(
                    0f, top, getWidth().toFloat(), currentlyStickingView.height.toFloat()
                )
                // The real view stays at alpha 0 so it does not show beneath the copy; it is made
                // opaque only for this draw.
                if (stickyViewHasTransparency) {
                    showView(currentlyStickingView)
                    currentlyStickingView.draw(canvas)
                    hideView(currentlyStickingView)
                } else {
                    currentlyStickingView.draw(canvas)
                }
            } catch (ignored: Exception) {

            } finally {
                canvas.restoreToCount(restoreTo)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Touches go to the sticky view only when one is stuck and it is not an
            // AppCompatEditText.
            redirectTouchesToStickyView = currentlyStickingView != null && currentlyStickingView !is AppCompatEditText
            isStickyViewHit = false
            if (redirectTouchesToStickyView && currentlyStickingView != null) {
                val stickyTop = stickyViewTopOffset + if (clippingToPadding) paddingTop else 0
                // The bounds are in this view's unscrolled coordinates, which match ev.x and ev.y.
                stickyViewBounds.set(
                    paddingLeft + getLeftForViewRelativeOnlyChild(currentlyStickingView!!),
                    stickyTop.toInt(),
                    paddingLeft + getRightForViewRelativeOnlyChild(currentlyStickingView!!),
                    (stickyTop + currentlyStickingView!!.height).toInt()
                )
                isStickyViewHit = stickyViewBounds.contains(ev.x.toInt(), ev.y.toInt())
                redirectTouchesToStickyView = isStickyViewHit
            }
        }
        try {
            return if (redirectTouchesToStickyView && currentlyStickingView != null) {
                // offset the event to the view's coordinates
                val offset =
                    (scrollY + stickyViewTopOffset - getTopForViewRelativeOnlyChild(currentlyStickingView)).toFloat()
                // A copy is shifted and recycled, so the caller's event is left unchanged.
                val ev = MotionEvent.obtain(ev)
                ev.offsetLocation(0f, -1 * offset)
                try {
                    super.dispatchTouchEvent(ev)
                } catch (ignored: Exception) {
                    false
                } finally {
                    ev.recycle()
                }
            } else {
                super.dispatchTouchEvent(ev)
            }
        } catch (ignored: Throwable) {
        }
        // Reached only when a Throwable was caught, and reports the event as unhandled.
        return false
    }

    private fun startStickingView(viewThatShouldStick: View) {
        currentlyStickingView = viewThatShouldStick
        isHardwareLayerEnabled = false
        // The transparency flag is read from the tag text; the per-frame flag below is read only
        // when the tag is a String.
        stickyViewHasTransparency =
            getStringTagForView(viewThatShouldStick).contains(FLAG_HASTRANSPARANCY)
        if (stickyViewHasTransparency) {
            hideView(currentlyStickingView)
        }
        if ((currentlyStickingView?.tag as? String)?.contains(FLAG_NONCONSTANT) == true) {
            post(invalidateRunnable)
        }
    }

    /**
     * Restores alpha and layer before clearing the reference, because the view is reachable only
     * through currentlyStickingView.
     */
    private fun stopStickingCurrentlyStickingView() {
        if (stickyViewHasTransparency) {
            showView(currentlyStickingView)
        }
        if (isHardwareLayerEnabled) {
            currentlyStickingView?.setLayerType(View.LAYER_TYPE_NONE, null)
            isHardwareLayerEnabled = false
        }
        currentlyStickingView = null
        stickyViewHasTransparency = false
        removeCallbacks(invalidateRunnable)
    }

    // Swallows the IllegalArgumentException that a focus request may throw.
    override fun requestChildFocus(child: View?, focused: View?) {
        try {
            super.requestChildFocus(child, focused)
        } catch (ignored: IllegalArgumentException) {
            ignored.printStackTrace()
        }
    }

    /**
     * Like requestChildFocus, swallows an IllegalArgumentException from the superclass and prints
     * its stack trace.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (ignored: IllegalArgumentException) {
            ignored.printStackTrace()
        }
    }

    /**
     * Any Throwable makes the event count as not consumed.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (ignored: Throwable) {
            false
        }
    }

    /**
     * The value is in pixels and takes effect on the next draw; no redraw is requested here.
     */
    fun setShadowHeight(height: Int) {
        mShadowHeight = height
    }

    /**
     * The initializers run before the constructor body, so the drawable assigned there is not
     * reset to null.
     */
    private val stickyViewBounds = Rect()
    private var mShadowDrawable: Drawable? = null
}
