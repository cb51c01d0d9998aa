/*
 * Hosts the paraphrase result layout and turns its button and tone-chip clicks into
 * ResultViewAction calls on a ResultViewListener. All display changes go through the state setter,
 * which first undoes the visuals of the previous LockState (loading, tone nudge or lock) and then
 * builds those of the new one. In Lock, a BlurLockController attaches the lock overlay and the
 * result card is resized to the overlay's measured content. In ToneNudge, the chip row highlights
 * and scrolls to a tone, then a wavy border and a tooltip are drawn in the parent's overlay.
 * Measuring caps the height at 60% of the screen except when locked, and detaching clears
 * overlays, the controller and every reference.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutParaphraseResultViewBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.ChipState
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.nudge.ToneNudgeTooltipView
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.nudge.WavyBorderView

import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import unnamed.BlurLockController
import unnamed.IdleState
import unnamed.LoadingState
import unnamed.Lock
import unnamed.LockState
import unnamed.ParaphraseOptions
import unnamed.ResultHorizontalListener
import unnamed.ResultViewAction
import unnamed.ResultViewListener
import unnamed.TaskDispatcher
import unnamed.TextSpanStyle
import unnamed.ToneLockListener
import unnamed.ToneNudge
import unnamed.hide
import unnamed.onClick
import unnamed.show

/**
 * A view to display the paraphrase result (chips + result card with actions).
 */
class ParaphraseResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Setting the text also scrolls it back to the top and shows the expand icon only when the
     * text view can scroll in either direction, that is, when the text overflows its bounds.
     */
    var paraphraseText: String = ""
        set(value) {
            field = value
            binding?.resultText?.apply {
                text = value
                // Posted so the scroll reset runs after the new text has been laid out rather than
                // against the old content.
                post { scrollTo(0, 0) }

                // canScrollVertically reflects the new text only after layout, so the check runs
                // now when a valid layout exists and otherwise after the next layout pass.
                if (isLaidOut && !isLayoutRequested) {
                    val hasMoreThanLine = canScrollVertically(1) || canScrollVertically(-1)
                    binding?.ivExpand?.post { binding?.ivExpand?.isVisible = hasMoreThanLine }
                } else {
                    doOnNextLayout {
                        val hasMoreThanLine = canScrollVertically(1) || canScrollVertically(-1)
                        binding?.ivExpand?.post { binding?.ivExpand?.isVisible = hasMoreThanLine }
                    }
                }
            }
            // Re-apply lock content when the result text changes
            if (state is Lock) {
                binding?.let { b -> toneLockController.refresh(b.paraphraseLockOverlay) }
            }
        }

    private var listener: ResultViewListener? = null
    var toneLockListener: ToneLockListener? = null

    /**
     * Nullable because onDetachedFromWindow clears it; every use goes through ?. so calls made
     * after detach do nothing.
     */
    private var binding: LayoutParaphraseResultViewBinding? = null

    // Tone selection state — tracks the currently highlighted tone
    private var highlightedText: String? = null

    /**
     * Created once for this view; it is attached on entering Lock and reset on leaving Lock and on
     * detach.
     */
    private val toneLockController = BlurLockController(this)

    /**
     * Optional capture source for the blur/freeze effect.
     * When set, the lock overlay captures this view instead of the root view.
     */
    var blurCaptureSource: View? = null
        set(value) {
            field = value
            // Falls back to rootView, the same fallback used on entering Lock, so clearing the
            // source returns to capturing the root.
            binding?.paraphraseLockOverlay?.setCaptureSource(value ?: rootView)
        }

    /**
     * Single source of truth for the view's lock/display state.
     * All visual updates (lock overlay, blur, tone chips) are driven
     * by this property via the setter.
     */
    var state: LockState = IdleState
        set(value) {
            // Assigning a value equal to the current one returns early, so the exit and enter
            // steps run only on an actual change.
            if (value == field) return
            // The old state is kept because the exit branch and the ToneNudge enter branch both
            // need it.
            val previous = field
            field = value

            // --- Exit previous state ---
            when (previous) {
                is LoadingState -> {
                    binding?.viewTrialGuide?.hide()
                    setResultCardLockedBg(false)
                    // Undoes the warm gradient and locked background that were applied on entering
                    // LoadingState.
                    binding?.run { paraphraseHorizontalView.setGradientFadeBackground(R.drawable.gradient_fade_right) }
                }
                is ToneNudge -> {
                    binding?.run {
                        val hsv = paraphraseHorizontalView

                        // Unlock and reset chip selection
                        highlightedText = null
                        hsv.setHorizontalScrollLocked(false)
                        val adapter = hsv.adapter
                        // Notifies the adapter only when there is a highlight to clear, which
                        // avoids rebinding every chip for nothing.
                        if (adapter != null && (adapter.highlightedTone != null || adapter.highlightGapPx != 0)) {
                            adapter.highlightedTone = null
                            adapter.highlightGapPx = 0
                            adapter.notifyDataSetChanged()
                        }

                        // Restore the default chip margins
                        hsv.binding?.let { hsvBinding ->
                            val list = hsvBinding.rvTones
                            // Chips already on screen keep their current margins until rebound, so
                            // each child whose margins differ from start 0 and end space_4 has
                            // them reset directly.
                            val defaultGap = hsv.resources.getDimensionPixelSize(R.dimen.space_4)
                            for (index in 0 until list.childCount) {
                                val child = list.getChildAt(index) ?: continue
                                val params = child.layoutParams as? RecyclerView.LayoutParams
                                if (params != null && (params.marginStart != 0 || params.marginEnd != defaultGap)) {
                                    params.marginStart = 0
                                    params.marginEnd = defaultGap
                                    child.layoutParams = params
                                }
                            }
                        }

                        // Remove wavy and tooltip from overlay
                        wavyBorderView?.let { wavy ->
                            wavy.animator?.cancel()
                            // The animation is cancelled before the view leaves the overlay, and
                            // both fields are cleared so the next showWavyBorder creates a fresh
                            // view on the current parent.
                            wavy.animator = null
                            wavyOverlayHost?.overlay?.remove(wavy)
                            wavyBorderView = null
                            wavyOverlayHost = null
                        }
                        tooltipView?.let { tooltip ->
                            tooltipOverlayHost?.overlay?.remove(tooltip)
                            tooltipView = null
                            tooltipOverlayHost = null
                        }
                    }
                }
                is Lock -> {
                    // Leaving Lock undoes every step of entering it: the controller, the overlay,
                    // the background, the gradient, the fixed card height and the locked flag.
                    toneLockController.reset()
                    binding?.paraphraseLockOverlay?.hideWithFade()
                    setResultCardLockedBg(false)
                    binding?.run { paraphraseHorizontalView.setGradientFadeBackground(R.drawable.gradient_fade_right) }
                    binding?.let { b ->
                        val lp = b.clResultCard.layoutParams
                        // WRAP_CONTENT replaces the explicit height that adjustCardHeight set.
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        b.clResultCard.layoutParams = lp
                    }
                    // Clearing the flag makes onMeasure apply the 60% height cap again.
                    locked = false
                }
                IdleState -> { }
            }

            // --- Enter new state ---
            when (value) {
                is LoadingState -> {
                    // Loading uses the same trial guide, locked background and warm gradient as
                    // Lock, but shows no overlay.
                    binding?.viewTrialGuide?.show()
                    setResultCardLockedBg(true)
                    binding?.run { paraphraseHorizontalView.setGradientFadeBackground(R.drawable.gradient_fade_right_warm) }
                }
                is Lock -> {
                    binding?.let { b ->
                        val overlay = b.paraphraseLockOverlay
                        // The unlock click is rebound each time Lock is entered and goes to the
                        // current toneLockListener.
                        overlay.setOnUnlockClickListener { toneLockListener?.onUnlockClicked() }
                        // Capture the provided source, otherwise fall back to the root view
                        overlay.setCaptureSource(blurCaptureSource ?: rootView)
                        this.show()
                        setResultCardLockedBg(true)
                        b.paraphraseHorizontalView.setGradientFadeBackground(R.drawable.gradient_fade_right_warm)
                        // Set before the card height changes and requestLayout, so onMeasure skips
                        // the 60% cap and the card may grow past it.
                        locked = true
                        // Delegate to tone lock controller — it owns blur setup
                        toneLockController.attach(overlay, value.toneLabel)
                        // Set card height to measured content so it renders at final size
                        if (!isLaidOut || isLayoutRequested) {
                            doOnNextLayout {
                                if (state is Lock) adjustCardHeight(overlay)
                            }
                        } else {
                            adjustCardHeight(overlay)
                        }
                        // Refresh the overlay content
                        toneLockController.refresh(overlay)
                        // Triggers a new measure so the new card height and the uncapped measure
                        // take effect.
                        requestLayout()
                    }
                }
                is ToneNudge -> {
                    binding?.let { b ->
                        val hsv = b.paraphraseHorizontalView
                        // The previous tone is taken from the previous state, because it
                        // decides below between switching tones and plain scrolling.
                        val previousTone = (previous as? ToneNudge)?.tone
                        highlightedText = value.tone

                        // 8dp converted to pixels; for example a density of 2.75 gives 22.
                        val gapPx = (8 * resources.displayMetrics.density).toInt()
                        val tone = value.tone
                        val adapter = hsv.adapter
                        // Rebinds the chips only when the tone or the gap actually changes.
                        if (adapter != null && (adapter.highlightedTone != tone || adapter.highlightGapPx != gapPx)) {
                            adapter.highlightedTone = tone
                            adapter.highlightGapPx = gapPx
                            adapter.notifyDataSetChanged()
                        }

                        // Once the chip is in place, show the wavy border and the tooltip
                        val onToneSelected: () -> Unit = {
                            showWavyBorder(value.tone)
                            showToneNudgeTooltip(value.tone)
                        }
                        // A move from one nudged tone to a different one (compared ignoring case)
                        // switches chips. A first nudge, or the same tone again, only scrolls.
                        // Both paths run onToneSelected when they finish.
                        if (previousTone != null && !previousTone.equals(tone, ignoreCase = true)) {
                            hsv.switchToTone(tone, 20) { onToneSelected() }
                        } else {
                            hsv.scrollToTone(tone, 20) { onToneSelected() }
                        }
                    }
                }
                IdleState -> { }
            }
        }

    private fun setResultCardLockedBg(locked: Boolean) {
        val bgRes = if (locked) R.drawable.bg_paraphrase_result_locked else R.drawable.bg_gray_border_radius_32
        binding?.clResultCard?.setBackgroundResource(bgRes)
    }

    /** Whether the trial lock overlay is currently showing. */
    var locked: Boolean = false
        /**
         * Only the state setter changes this, on entering and leaving Lock.
         */
        private set

    fun setListener(paraphraseResultViewListener: ResultViewListener) {
        listener = paraphraseResultViewListener
    }

    /**
     * Passed straight to the chip row; after detach binding is null and the call is ignored.
     */
    fun setChipStateProvider(provider: (tone: String) -> ChipState) {
        binding?.paraphraseHorizontalView?.setChipStateProvider(provider)
    }

    fun setSelectedParaphrase(item: ParaphraseOptions?) {
        binding?.paraphraseHorizontalView?.setSelectedItem(item)
    }

    /**
     * The layout is inflated without attaching and then added by hand, so binding is bound to that
     * inflated root.
     */
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_paraphrase_result_view, this, false
        )
        addView(view)
        binding = LayoutParaphraseResultViewBinding.bind(view)

        // Clip the result card to its background outline
        binding?.clResultCard?.apply {
            // The card's children are clipped to its background's outline, so content such as the
            // lock overlay stays inside the background shape.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }

        // Turns off scrollbar fading so the result text's scrollbar stays visible once the first
        // frame has run.
        binding?.resultText?.post {
            binding?.resultText?.isScrollbarFadingEnabled = false
        }

        binding?.apply {
            ivVolume.onClick {
                listener?.onClickAction(ResultViewAction.VOLUME_CLICK)
            }
            ivExpand.onClick {
                listener?.onClickAction(ResultViewAction.EXPAND_CLICK)
            }
            ivCopy.onClick {
                listener?.onClickAction(ResultViewAction.COPY_CLICK)
            }
            ivReload.onClick {
                listener?.onClickAction(ResultViewAction.RELOAD_CLICK)
            }
            btnReplace.onClick {
                listener?.onClickAction(ResultViewAction.REPALCE_CLICK)
            }

            cardKeyboard.onClick {
                listener?.onClickAction(ResultViewAction.SELECT_KEYBOARD_CLICK)
            }

            // Chip row events become SELECT_TYPE, carrying the chosen item, and SHOW_TYPE_CLICK.
            paraphraseHorizontalView.setListener(object : ResultHorizontalListener {
                override fun onSelectedTone(itemSelected: ParaphraseOptions?) {
                    listener?.onClickAction(ResultViewAction.SELECT_TYPE, itemSelected)
                }

                override fun onTypeButtonClicked() {
                    listener?.onClickAction(ResultViewAction.SHOW_TYPE_CLICK)
                }
            })
        }

        // Posted so the replace button is styled after it has been laid out.
        binding?.btnReplace?.post { setupButtonReplace() }
    }

    private val dispatcher = TaskDispatcher(2)

    private fun setupButtonReplace() {
        binding?.btnReplace?.apply {
            val mw = TextSpanStyle()
            mw.title = SpannableString(context.getString(R.string.replace))
            mw.strikethrough = true
            mw.bold = false
            mw.underlined = true
            mw.startIndex = resources.getDimensionPixelSize(R.dimen.btn_height_40)
            val params = TextSpanStyle(mw)
            this.bindParams(params)
        }
    }

    // --- Tone nudge tooltip ---
    private var tooltipView: ToneNudgeTooltipView? = null
    /**
     * The host is remembered so the tooltip is removed from the same parent whose overlay it was
     * added to.
     */
    private var tooltipOverlayHost: ViewGroup? = null

    // --- Wavy border (animating cloud) around active chip ---
    private var wavyBorderView: WavyBorderView? = null
    private var wavyOverlayHost: ViewGroup? = null

    /**
     * Overlay views are removed while binding and the host references are still valid, that is,
     * before super and before the fields below are cleared.
     */
    override fun onDetachedFromWindow() {
        // Reset tone lock controller
        toneLockController.reset()

        // Clean up wavy border and tooltip
        wavyBorderView?.let { wavy ->
            wavy.animator?.cancel()
            wavy.animator = null
            wavyOverlayHost?.overlay?.remove(wavy)
            wavyBorderView = null
            wavyOverlayHost = null
        }
        tooltipView?.let { tooltip ->
            tooltipOverlayHost?.overlay?.remove(tooltip)
            tooltipView = null
            tooltipOverlayHost = null
        }

        super.onDetachedFromWindow()

        // From here on, binding-based setters and getters do nothing or return defaults.
        binding = null
        listener = null
        toneLockListener = null
        // This runs the blurCaptureSource setter, but binding is already null, so the overlay is
        // not touched.
        blurCaptureSource = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val isExactly = heightMode == MeasureSpec.EXACTLY

        // When locked, ignore the 60%-of-screen cap — the overlay sets an
        // explicit height that may exceed it. Same for EXACTLY which
        // already has a fixed height.
        if (locked || isExactly) {
            // Locked or EXACTLY specs pass through unchanged, so the explicit card height is
            // respected.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // For example, a 2400px screen gives a 1440px cap. AT_MOST 2000 becomes 1440, AT_MOST 1000
        // stays 1000, and UNSPECIFIED becomes 1440.
        val maxHeight = (resources.displayMetrics.heightPixels * 0.6f).toInt()
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val finalHeight = if (heightMode == MeasureSpec.AT_MOST) {
            if (height <= maxHeight) height else maxHeight
        } else {
            maxHeight
        }
        // The result is always AT_MOST, so content shorter than the cap still wraps to its own
        // height.
        val customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec)
    }

    val keyboardButton: View?
        get() = binding?.cardKeyboard

    val resultCard: View?
        get() = binding?.clResultCard

    /** Y position of the tone chip row bottom edge relative to this view's coordinate space. */
    val toneBarBottomOffset: Int
        get() {
            // Returns 0 once detached, because binding is null then.
            val hsv = binding?.paraphraseHorizontalView ?: return 0
            val r = Rect(0, 0, hsv.width, hsv.height)
            // Converts the chip row's bounds into this view's coordinates, so bottom is the row's
            // lower edge measured from this view's top.
            offsetDescendantRectToMyCoords(hsv, r)
            return r.bottom
        }

    /**
     * Adjusts the result card height to fit the lock overlay's measured content.
     * Retries after the next frame while the overlay has no width yet.
     */
    private fun adjustCardHeight(overlay: ParaphraseLockOverlayView) {
        val b = binding ?: return
        // A zero width means the overlay has not been laid out yet; a retry is posted for the next
        // frame and repeats until the width is positive.
        val width = overlay.width.takeIf { it > 0 } ?: run {
            post { adjustCardHeight(overlay) }
            return
        }

        // The overlay's top offset within its parent counts as space above the lock content.
        val tonePadding = overlay.top
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.space_1)
        var contentHeight = 0

        if (width > 0) {
            // Use EXACTLY so text wrapping matches the actual container width
            val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            // UNSPECIFIED height lets the content report its full natural height at the given
            // width.
            val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            val overlayBinding = overlay.binding
            overlayBinding.lockContent.measure(widthSpec, heightSpec)
            contentHeight = overlayBinding.lockContent.measuredHeight
        }

        // For example, a top offset of 120, content of 300 and space_1 of 4px give a card height
        // of 424.
        val desiredHeight = tonePadding + contentHeight + bottomPadding
        val lp = b.clResultCard.layoutParams
        // The layout params are reassigned only when the height differs, which avoids an extra
        // layout request.
        if (lp.height != desiredHeight) {
            lp.height = desiredHeight
            b.clResultCard.layoutParams = lp
        }
    }

    fun showWavyBorder(tone: String) {
        val b = binding ?: return
        val hsv = b.paraphraseHorizontalView
        // Returns silently when detached, when the parent is not a ViewGroup, or when the tone has
        // no bounds.
        val parentVg = parent as? ViewGroup ?: return
        val rect = hsv.findToneBounds(tone) ?: return
        val inParent = Rect(rect)
        // The rect is in the chip row's coordinates; the parent's overlay draws in the parent's
        // coordinates, so it is converted there.
        parentVg.offsetDescendantRectToMyCoords(hsv, inParent)

        // 8dp of padding on each side: a 100x40 chip at density 2 gives padPx 16, a 132x72 border,
        // shifted 16px up and left.
        val padPx = (8 * resources.displayMetrics.density).toInt()
        val w = inParent.width() + padPx * 2
        val h = inParent.height() + padPx * 2

        var wavy = wavyBorderView
        // Created once and reused by later calls until the ToneNudge exit or detach clears it; the
        // host is recorded for removal.
        if (wavy == null) {
            wavy = WavyBorderView(context)
            wavyBorderView = wavy
            wavyOverlayHost = parentVg
            parentVg.overlay.add(wavy)
        }
        // The parent does not lay out overlay views, so size comes from an explicit layout and
        // position from translation.
        wavy.layout(0, 0, w, h)
        wavy.translationX = (inParent.left - padPx).toFloat()
        wavy.translationY = (inParent.top - padPx).toFloat()
        wavy.startAnimation()
    }

    fun showToneNudgeTooltip(tone: String) {
        val b = binding ?: return
        val hsv = b.paraphraseHorizontalView
        val parentVg = parent as? ViewGroup ?: return
        val rect = hsv.findToneBounds(tone) ?: return
        val inParent = Rect(rect)
        parentVg.offsetDescendantRectToMyCoords(hsv, inParent)

        // Reused like the wavy border; it is clickable, and its host is stored for removal.
        var tooltip = tooltipView
        if (tooltip == null) {
            tooltip = ToneNudgeTooltipView(context)
            tooltip.isClickable = true
            tooltipView = tooltip
            tooltipOverlayHost = parentVg
            parentVg.overlay.add(tooltip)
        }

        // Measured with the parent's size as the upper limit in both directions.
        tooltip.measure(
            MeasureSpec.makeMeasureSpec(parentVg.width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(parentVg.height, MeasureSpec.AT_MOST),
        )
        val tooltipW = tooltip.measuredWidth.toFloat()
        val tooltipH = tooltip.measuredHeight.toFloat()

        val chipCenterX = (inParent.left + inParent.right) / 2f
        val density = resources.displayMetrics.density
        var tooltipX = chipCenterX - tooltipW / 2f
        val gapPx = 2 * density

        // A 16px margin, not scaled by density.
        val minMarginPx = 16f
        // For example, with a 1080px parent and a 400px tooltip, a chip centre of 100 gives -100,
        // clamped to 16, and a centre of 1000 gives 800, clamped to 664.
        if (tooltipX < minMarginPx) tooltipX = minMarginPx
        val maxMarginRight = parentVg.width - tooltipW - minMarginPx
        if (tooltipX > maxMarginRight) tooltipX = maxMarginRight
        // The tooltip sits above the chip with a 2dp gap, so a chip near the parent's top yields a
        // negative Y.
        val tooltipY = inParent.top - gapPx - tooltipH

        tooltip.layout(
            tooltipX.toInt(),
            tooltipY.toInt(),
            tooltipX.toInt() + tooltip.measuredWidth,
            tooltipY.toInt() + tooltip.measuredHeight,
        )
    }

}
