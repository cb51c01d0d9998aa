/*
 * Runs a paraphrase or grammar result screen held in a view binding. inflateView binds the layout
 * from a ViewStub once and turns result-view actions (copy, replace, refresh, share, rating, add
 * and tone taps) into RephraseEvent callbacks. Results are shown with a typing effect. applyState
 * with BlurParams enters a lock mode: a blurred overlay is placed over the result container, the
 * container's styling and the input max height are saved, and updateLockOverlayLayout and
 * adjustInputMaxHeight resize them. Any other LockState restores what was saved. grammarMode and
 * paraphrases are read only during inflation, so they must be set before inflateView to affect the
 * page type and the initial tones.
 */
package ai.fenribex.grammargpt.feature.paraphrase.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.LayoutRephraseV1Binding
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseEventHandler
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.core.content.ContextCompat
import unnamed.BlurLockController
import unnamed.BlurParams
import unnamed.GrammarResultHandler
import unnamed.LockState
import unnamed.OptionAddedEvent
import unnamed.ParaphraseLockLayoutListener
import unnamed.ParaphraseOptions
import unnamed.RemoteConfigs
import unnamed.RephraseController
import unnamed.RephraseResult
import unnamed.RephraseResultV1
import unnamed.ResultHiddenIds
import unnamed.ResultListenerAdapter
import unnamed.ResultWidthEvent
import unnamed.SavedLayoutState
import unnamed.gone
import unnamed.inflateSafely
import unnamed.visible

/** Delegate-based result controller for paraphrase results. */
class RephraseV1Delegate : RephraseController {

    /**
     * Null until inflateView binds the stub, and again after onDestroyView; while it is null,
     * every view operation below does nothing.
     */
    @JvmField
    var binding: LayoutRephraseV1Binding? = null

    /**
     * Receives every event this delegate emits, including ResultWidthEvent and OptionAddedEvent,
     * as well as RephraseEvent values; onDestroyView clears it.
     */
    @JvmField
    var resultCallback: RephraseEventHandler? = null

    /**
     * Picks GRAMMAR_RESULT or PARAPHRASE_RESULT when the view is inflated, and is also sent with
     * InputModeChanged events.
     */
    @JvmField
    var grammarMode = false

    /**
     * inflateView renders each entry as an unselected tone, and addOption inserts new entries at
     * index 0; if this list is still null, addOption still adds the tone to the view but stores
     * nothing here.
     */
    @JvmField
    var paraphrases: MutableList<ParaphraseOptions>? = null

    /**
     * Looked up when a tone is tapped, not when the tone is created, so a listener set after
     * inflation still receives taps.
     */
    @JvmField
    var optionListener: GrammarResultHandler? = null

    /**
     * Source the lock overlay captures for its blur; when it is null, the result view itself is
     * captured.
     */
    @JvmField
    var captureContainer: ConstraintLayout? = null

    /**
     * Created on the first BlurParams state and reused after that; unlocking only fades it, and
     * the reference is dropped only in onDestroyView.
     */
    @JvmField
    var lockOverlay: ParaphraseLockOverlayView? = null

    /**
     * Created together with the first overlay; unlocking releases it but keeps the reference, so
     * the next lock binds the same instance again.
     */
    @JvmField
    var overlayController: BlurLockController? = null

    /**
     * True from a BlurParams state until the next non-BlurParams state; it gates the overlay
     * refresh on new results, both layout adjustments and the unlock cleanup.
     */
    @JvmField
    var lockActive = false

    /**
     * The container's appearance from before the first lock; it is non-null only while locked, so
     * a repeated lock does not overwrite the original styling with the locked styling.
     */
    @JvmField
    var savedLayoutState: SavedLayoutState? = null

    /**
     * Input max height captured when the lock starts (a negative value is stored as Int.MAX_VALUE)
     * and written back on unlock.
     */
    @JvmField
    var savedMaxHeight: Int = 0

    /**
     * Global layout listener installed once per lock; removeLayoutListener unregisters it and
     * clears this field.
     */
    @JvmField
    var layoutListener: ParaphraseLockLayoutListener? = null

    /**
     * Reset to null whenever the layout listener is removed.
     */
    @JvmField
    var observedViews: List<View>? = null

    /** Height the result container needs while the lock overlay is shown. */
    @JvmField
    var contentHeight: Int = 0

    /** Largest root height seen while locked. */
    @JvmField
    var peakHeight: Int = 0

    /**
     * One-shot listener that waits for the result view to get a size before notifyResultWidth
     * reports it; while it is non-null, repeated calls add no further listeners.
     */
    private var widthLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Returns at once if the layout is already bound or the stub yields no view. Otherwise it
     * configures the page type, adds the stored tones unselected and routes each result-view
     * action to resultCallback.
     */
    override fun inflateView(viewStub: ViewStub) {
        if (binding != null) return
        val inflated = viewStub.inflateSafely() ?: return
        binding = LayoutRephraseV1Binding.bind(inflated)
        binding?.let {
            it.resultView.configureForPage(
                if (grammarMode) PageScreen.GRAMMAR_RESULT else PageScreen.PARAPHRASE_RESULT,
                RemoteConfigs.isItemStoreEnabled()
            )
            paraphrases?.forEach { paraphrase ->
                it.resultView.addTone(
                    paraphrase.toString(),
                    false
                ) {
                    // Each tone passes its own option to optionListener.
                    optionListener?.onAction(paraphrase)
                }
            }
            // The add button asks for interactive input mode, tagged with the current grammarMode.
            it.resultView.addButtonListener = {
                resultCallback?.invoke(RephraseEvent.InputModeChanged(interactive = true, isGrammar = grammarMode))
            }
            // Each callback reads the text at the moment of the action, not at inflation time.
            it.resultView.listener = object : ResultListenerAdapter() {
                override fun onCopy() {
                    resultCallback?.invoke(RephraseEvent.ResultCopied(getResultText()))
                }

                override fun onReplace() {
                    resultCallback?.invoke(RephraseEvent.ReplaceClicked(getResultText()))
                }

                override fun onRefresh() {
                    // Refresh sends the user's input, unlike the other actions, which send the
                    // result text.
                    resultCallback?.invoke(RephraseEvent.RefreshClicked(getUserInputText()))
                }

                override fun onShareResult() {
                    // The null platform marks the generic share action, as opposed to the three
                    // platform-specific share actions below.
                    resultCallback?.invoke(RephraseEvent.ShareClicked(getResultText(), null))
                }

                override fun onShareMessenger() {
                    resultCallback?.invoke(
                        RephraseEvent.ShareClicked(getResultText(), ResultViewPlatform.Messenger)
                    )
                }

                override fun onShareFacebook() {
                    resultCallback?.invoke(
                        RephraseEvent.ShareClicked(getResultText(), ResultViewPlatform.Facebook)
                    )
                }

                override fun onShareInstagram() {
                    resultCallback?.invoke(
                        RephraseEvent.ShareClicked(getResultText(), ResultViewPlatform.Instagram)
                    )
                }
            }
        }

        // Set outside the let block but still only runs when a binding exists, because of the safe
        // call.
        binding?.starRatingView?.onRatingChangedListener = { rating, isAppStoreForward ->
            resultCallback?.invoke(RephraseEvent.RatingChanged(rating, isAppStoreForward))
        }
    }

    override fun isBound(): Boolean = binding != null

    override fun setResultCallback(callback: RephraseEventHandler) {
        resultCallback = callback
    }

    /**
     * Returns an empty string while unbound.
     */
    override fun getUserInputText(): String = binding?.resultView?.getUserInput().orEmpty()

    override fun getResultText(): String = binding?.resultView?.getResultContent().orEmpty()

    override fun pauseResultView() {
        binding?.resultView?.pauseTyping()
    }

    override fun resumeResultView() {
        binding?.resultView?.resumeTyping()
    }

    override fun showRating() {
        binding?.starRatingView?.visible()
    }

    override fun hideRating() {
        binding?.starRatingView?.gone()
    }

    /**
     * The cursor is moved after the text is set, so it ends up at the end of the new content.
     */
    override suspend fun setUserInputContent(text: String) {
        binding?.resultView?.setUserInputText(text)
        binding?.resultView?.moveCursorToEnd()
    }

    /**
     * Only RephraseResultV1 is handled; other result types are ignored. While locked, the overlay
     * is refreshed so its blur follows the newly shown text.
     */
    override suspend fun showRephraseResult(result: RephraseResult) {
        if (result is RephraseResultV1) {
            binding?.resultView?.setWithTypingEffect(result.result)
            if (lockActive) {
                lockOverlay?.let { overlay ->
                    overlayController?.refresh(overlay)
                }
            }
        }
    }

    /**
     * Posted so the width is read after any pending layout pass.
     */
    override fun refreshLayout() {
        binding?.resultView?.post {
            notifyResultWidth()
        }
    }

    /**
     * BlurParams locks the result. Every other state unlocks it, and only if a lock is active.
     */
    override fun applyState(state: LockState) {
        when (state) {
            is BlurParams -> {
                val resultView = binding?.resultView ?: return
                // The overlay is built once: unlock button hidden, warm-white placeholder, gold
                // border stroke on the backdrop, and constrained to the parent on all four sides
                // so it covers the result container.
                val overlay = lockOverlay ?: ParaphraseLockOverlayView(resultView.context).apply {
                    id = View.generateViewId()
                    setUnlockButtonVisible(false)
                    setBlurPlaceholderColor(
                        ContextCompat.getColor(resultView.context, R.color.warm_white)
                    )
                    val borderColor = ContextCompat.getColor(resultView.context, R.color.gold_yellow)
                    val borderWidth = resultView.resources.getDimension(R.dimen.space_2)
                    val backdrop = this.binding.blurBackdrop
                    val borderPaint = backdrop.borderPaint
                    borderPaint.color = borderColor
                    borderPaint.strokeWidth = borderWidth
                    backdrop.invalidate()
                    // Tapping unlock emits UnlockToneClicked.
                    setOnUnlockClickListener {
                        resultCallback?.invoke(RephraseEvent.UnlockToneClicked)
                    }
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    ).apply {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    resultView.resultContainer.addView(this)
                    lockOverlay = this
                }
                // Reuses the existing controller; otherwise it creates one and stores it.
                val controller = overlayController ?: BlurLockController(resultView).also {
                    overlayController = it
                }
                lockActive = true
                // Capture source is captureContainer if set, otherwise the result view, the same
                // rule setCaptureContainer uses.
                overlay.captureSource = captureContainer ?: resultView
                // Must run before the layout helpers, which return early unless lockActive is
                // already true.
                setResultLocked(resultView, true)
                val backdrop = overlay.binding.blurBackdrop
                // The previous blurred bitmap is recycled and cleared so the backdrop does not
                // draw a stale capture before bind attaches the new tone label.
                backdrop.blurredBitmap?.recycle()
                backdrop.blurredBitmap = null
                backdrop.invalidate()
                controller.bind(overlay, state.toneLabel)

                // Overlay placement runs first because adjustInputMaxHeight reads the
                // contentHeight that updateLockOverlayLayout sets.
                fun layoutOverlay() {
                    updateLockOverlayLayout(resultView, overlay)
                    adjustInputMaxHeight(resultView)
                }

                // If the view is laid out with no pending layout, its sizes are valid now;
                // otherwise layoutOverlay waits for the next layout, and the listener removes
                // itself after the first call.
                if (resultView.isLaidOut && !resultView.isLayoutRequested) {
                    layoutOverlay()
                } else {
                    resultView.addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View?,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                v?.removeOnLayoutChangeListener(this)
                                layoutOverlay()
                            }
                        }
                    )
                }

                // Runs immediately, even when the layout step was deferred.
                controller.refresh(overlay)
                // Only one global listener per lock; unlocking nulls the field, so the next lock
                // installs a fresh one.
                if (layoutListener == null) {
                    val container = resultView.resultContainer
                    val inputView = resultView.inputView
                    val listener = ParaphraseLockLayoutListener(this, resultView, inputView, container)
                    layoutListener = listener
                    resultView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }
            }
            else -> {
                // Order of unlock: stop the global listener, release the controller, fade the
                // overlay, restore styling, return the container to WRAP_CONTENT, restore the
                // saved max height, then zero both heights so the next lock tracks its peak from
                // scratch.
                if (lockActive) {
                    val resultView = binding?.resultView ?: return
                    removeLayoutListener()
                    overlayController?.release()
                    lockOverlay?.hideWithFade()
                    lockActive = false
                    setResultLocked(resultView, false)
                    val container = resultView.resultContainer
                    val containerParams = container.layoutParams
                    containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    container.layoutParams = containerParams
                    resultView.inputView.maxHeight = savedMaxHeight
                    contentHeight = 0
                    peakHeight = 0
                }
            }
        }
    }

    /**
     * Places the overlay below the tone strip when it is visible, or at the container top
     * otherwise, then fixes the container height to fit the overlay's lock content. Example: tones
     * bottom 120, topGap 10, lock content measures 300, bottomMargin 0, paddingBottom 16, which
     * gives overlayTop 130 and a container height of 446.
     */
    fun updateLockOverlayLayout(resultView: ResultView, overlay: ParaphraseLockOverlayView) {
        if (!lockActive) return
        val container = resultView.resultContainer
        val overlayParams = overlay.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val tones = container.findViewById<View>(R.id.svTones)
        // Tones count only when VISIBLE; INVISIBLE or GONE tones make the overlay start at the
        // top.
        val visibleTones = if (tones != null && tones.visibility == View.VISIBLE) tones else null
        val resources = resultView.resources
        val topGap: Int
        // Under the tones, the overlay gets a zero first corner radius, a top blur fade and a
        // small top padding; at the top edge, it gets equal radii, no fade and larger padding.
        if (visibleTones != null) {
            overlayParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            overlayParams.topToBottom = visibleTones.id
            topGap = resources.getDimensionPixelSize(R.dimen.space_10)
            overlay.setCornerRadii(0f, resources.getDimension(R.dimen.space_32))
            overlay.setBlurTopFade(resources.getDimension(R.dimen.space_8))
            overlay.setContentTopPadding(resources.getDimensionPixelSize(R.dimen.space_4))
        } else {
            overlayParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            overlayParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            val radius = resources.getDimension(R.dimen.space_32)
            overlay.setCornerRadii(radius, radius)
            overlay.setBlurTopFade(0f)
            overlay.setContentTopPadding(resources.getDimensionPixelSize(R.dimen.space_16))
            topGap = 0
        }
        overlayParams.topMargin = topGap
        overlay.layoutParams = overlayParams

        // A width of zero means the container has not been measured; the method re-posts itself
        // and stops until the container has a width.
        val availableWidth = container.width - container.paddingLeft - container.paddingRight
        if (availableWidth <= 0) {
            container.post { updateLockOverlayLayout(resultView, overlay) }
            return
        }

        val overlayTop = (visibleTones?.bottom ?: container.paddingTop) + topGap
        val lockContentHeight = if (availableWidth > 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
            // An EXACTLY width with an UNSPECIFIED height makes lockContent report its natural
            // height at the container's content width.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            overlay.binding.lockContent.measure(widthSpec, heightSpec)
            overlay.binding.lockContent.measuredHeight
        } else {
            0
        }
        val totalHeight = lockContentHeight + overlayTop + overlayParams.bottomMargin
        val finalHeight = container.paddingBottom + totalHeight
        // Stored even when unchanged, since adjustInputMaxHeight needs it to be non-zero.
        contentHeight = finalHeight
        // Writing layoutParams requests a layout, so equal heights are skipped to avoid a new pass
        // every time this runs.
        if (container.layoutParams.height != finalHeight) {
            val containerParams = container.layoutParams
            containerParams.height = finalHeight
            container.layoutParams = containerParams
        }
    }

    /**
     * Limits the input so the locked content fits within the tallest root height seen. Example:
     * peak 2000, result view 1800, input 600, container 500, contentHeight 446; available =
     * 1800-600-500+446 = 1146, target = 854, floor = 500, so the max height becomes 854. A target
     * of 300 would give 500.
     */
    fun adjustInputMaxHeight(resultView: ResultView) {
        if (!lockActive) return
        val root = binding?.root ?: return
        val parent = root.height
        // Does nothing until the root is measured and updateLockOverlayLayout has set
        // contentHeight.
        if (parent <= 0 || contentHeight <= 0) return
        peakHeight = maxOf(peakHeight, parent)
        val inputView = resultView.inputView
        val resultContainer = resultView.resultContainer
        val availableHeight = resultView.height - inputView.height - resultContainer.height + contentHeight
        // The floor keeps the input at no less than a quarter of the peak root height.
        val minHeight = (peakHeight * 0.25f).toInt()
        val target = peakHeight - availableHeight
        inputView.maxHeight = if (target >= minHeight) target else minHeight
    }

    /**
     * Locking saves the original styling once, widens the margins to at least space_16, applies
     * the locked background clipped to its outline and removes the padding. Unlocking restores the
     * saved values, if any exist. In both cases, the listed hidden views switch between INVISIBLE
     * (which keeps their space) and VISIBLE.
     */
    fun setResultLocked(resultView: ResultView, locked: Boolean) {
        val container = resultView.resultContainer
        val params = container.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (locked) {
            if (savedLayoutState == null) {
                savedLayoutState = SavedLayoutState(
                    background = container.background,
                    marginStart = params.marginStart,
                    marginEnd = params.marginEnd,
                    paddingLeft = container.paddingLeft,
                    paddingTop = container.paddingTop,
                    paddingRight = container.paddingRight,
                    paddingBottom = container.paddingBottom
                )
                // A negative max height is saved as Int.MAX_VALUE, so restoring it leaves the
                // input unbounded.
                savedMaxHeight = resultView.inputView.maxHeight.let {
                    if (it >= 0) it else Int.MAX_VALUE
                }
            }
            val horizontalPadding = resultView.resources.getDimensionPixelSize(R.dimen.space_16)
            // maxOf keeps larger existing margins and only raises smaller ones.
            params.marginStart = maxOf(params.marginStart, horizontalPadding)
            params.marginEnd = maxOf(params.marginEnd, horizontalPadding)
            container.setBackgroundResource(R.drawable.bg_paraphrase_result_locked)
            container.clipToOutline = true
            container.setPadding(0, 0, 0, 0)
        } else {
            savedLayoutState?.let { saved ->
                params.marginStart = saved.marginStart
                params.marginEnd = saved.marginEnd
                container.background = saved.background
                container.clipToOutline = false
                container.setPadding(
                    saved.paddingLeft,
                    saved.paddingTop,
                    saved.paddingRight,
                    saved.paddingBottom
                )
            }
            savedLayoutState = null
        }
        // Reassigned so the margin changes take effect.
        container.layoutParams = params
        // ResultHiddenIds entries are converted with toInt before lookup; ids missing from the
        // container are skipped.
        ResultHiddenIds.viewIds.forEach { viewId ->
            container.findViewById<View>(viewId.toInt())?.visibility = if (locked) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The field is cleared before removal; if the observer is no longer alive, only the references
     * are dropped.
     */
    fun removeLayoutListener() {
        val listener = layoutListener ?: return
        layoutListener = null
        observedViews = null
        val observer = binding?.resultView?.viewTreeObserver
        if (observer != null && observer.isAlive) {
            observer.removeOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Pauses typing and releases the controller, then drops the overlay, binding, callback and all
     * lock bookkeeping, so later calls do nothing until inflateView binds again.
     */
    override fun onDestroyView() {
        binding?.resultView?.pauseTyping()
        removeLayoutListener()
        overlayController?.release()
        overlayController = null
        lockOverlay = null
        savedLayoutState = null
        lockActive = false
        contentHeight = 0
        peakHeight = 0
        widthLayoutListener = null
        binding = null
        resultCallback = null
    }

    override fun setContainerVisible(visible: Boolean) {
        binding?.root?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getBannerContainer(): ViewGroup? = binding?.resultView?.bannerAdsView

    /**
     * Results shorter than 100 characters report a null width. Longer ones wait for a valid layout
     * and then report the view width minus space_16 on each side, in dp. Example: 1080 px wide,
     * space_16 is 48 px, density 3: (1080-96)/3 = 328 dp.
     */
    override fun notifyResultWidth() {
        val resultView = binding?.resultView ?: return
        val resultText = resultView.getResultContent()
        if (resultText.length < 100) {
            resultCallback?.invoke(ResultWidthEvent(null))
            return
        }

        if (!resultView.isLaidOut || resultView.isLayoutRequested) {
            // A pending listener already covers this call.
            if (widthLayoutListener != null) return
            val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (v == null) return@OnLayoutChangeListener
                // Fires on every layout but acts only when the size differs from the previous
                // bounds, then unregisters and retries the whole check.
                if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
                    v.removeOnLayoutChangeListener(widthLayoutListener)
                    widthLayoutListener = null
                    notifyResultWidth()
                }
            }
            widthLayoutListener = listener
            resultView.addOnLayoutChangeListener(listener)
            return
        }

        val displayMetrics = resultView.context.resources.displayMetrics
        val widthDp = ((resultView.width -
            resultView.context.resources.getDimensionPixelSize(R.dimen.space_16) * 2) / displayMetrics.density).toInt()
        resultCallback?.invoke(ResultWidthEvent(widthDp))
    }

    override fun resetResults() {
        binding?.resultView?.enableInput()
    }

    override fun setGrammarMode(isGrammar: Boolean) {
        grammarMode = isGrammar
    }

    override fun setParaphrases(items: List<ParaphraseOptions>) {
        paraphrases = items.toMutableList()
    }

    /**
     * An option matching an existing entry only highlights that tone. A new option is inserted
     * first, announced with OptionAddedEvent and added to the view as a selected tone.
     */
    override fun addOption(option: ParaphraseOptions) {
        if (paraphrases?.any { it.matches(option) } == true) {
            binding?.resultView?.highlightTone(option.toString())
            return
        }

        if (paraphrases?.any { it.matches(option) } == true) {
            return
        }

        val label = option.toString()
        paraphrases?.add(0, option)
        resultCallback?.invoke(OptionAddedEvent(option))
        binding?.resultView?.addTone(
            label,
            true
        ) {
            optionListener?.onAction(option)
        }
    }

    override fun setOptionListener(listener: GrammarResultHandler?) {
        optionListener = listener
    }

    /**
     * Updates an already created overlay immediately; a null container falls back to the result
     * view, the same rule applyState uses.
     */
    override fun setCaptureContainer(container: ConstraintLayout?) {
        captureContainer = container
        val overlay = lockOverlay ?: return
        val source: ViewGroup? = container ?: binding?.resultView
        if (source != null) {
            overlay.captureSource = source
        }
    }

    /**
     * Posted so the scroll happens after the pending layout pass.
     */
    override fun scrollResultsToEnd() {
        val resultView = binding?.resultView ?: return
        resultView.post {
            resultView.onResultEnd()
        }
    }

    override fun setResultBusy(busy: Boolean) {
        binding?.resultView?.setVoiceMode(busy)
    }

    override fun updateResultAt(resultId: Int, isFavorite: Boolean) {
        binding?.resultView?.configureInputLimit(resultId, isFavorite)
    }
}
