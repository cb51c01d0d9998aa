/*
 * Shows a keyboard top bar whose layers all live in one inflated binding. The view does not pick
 * which layer is visible: showState stores a KeyboardTopBarState and lets it bind the layers, and
 * the other public methods adjust single parts of the layers. Clicks are passed to a
 * KeyboardTopBarListener given through setListener. A main-thread coroutine scope runs the timed
 * steps, the selection flag reset and the exit of the invalid length warning, and is cancelled
 * when the view is detached. The limit tooltip PopupWindow closes on a touch outside its pill, on
 * a state change and on detach.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardLimitTooltipV2Binding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ext.tintBackground
import ai.fenribex.grammargpt.keyboard.PremiumPlacement
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.utils.AutoSizeTextView

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.Analytics
import unnamed.BackgroundDrawables
import unnamed.ComposeState
import unnamed.KeyboardTopBarListener
import unnamed.KeyboardTopBarState
import unnamed.LimitState
import unnamed.ThemeUtils

/** Top bar of the V2 keyboard with its prediction, menu, compose, options and limit layers. */
class KeyboardTopBarV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToRoot true, so the layers become children of this FrameLayout. It is
     * declared before the init block because setupClickListeners and applyThemeColors read it
     * there.
     */
    private val binding = LayoutKeyboardTopbarV2Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Its plain Job is cancelled in onDetachedFromWindow, which also drops any pending delay for
     * the selection reset or the warning exit.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Each of these getters builds a new list on every read.
     */
    val menuLayerView: View get() = binding.topbarMenu.root
    val predictionLayerViews: List<View> get() = listOf(binding.topbarPrediction.root)
    val suggestionTextViews: List<AutoSizeTextView>
        get() = listOf(
            binding.topbarPrediction.tvSuggestFirstV2,
            binding.topbarPrediction.tvSuggestSecondV2,
            binding.topbarPrediction.tvSuggestThirdV2
        )

    /**
     * Null until setListener is called, and every handler uses a safe call, so clicks before that
     * do nothing.
     */
    private var listener: KeyboardTopBarListener? = null
    /**
     * Holds whichever warning animator, enter or exit, was started last, so a new warning can
     * cancel it.
     */
    private var warningAnimator: ValueAnimator? = null
    /**
     * The delayed job that starts the warning's exit animation.
     */
    private var invalidLengthJob: Job? = null

    /**
     * Kotlin initializes properties in declaration order, so the fields declared below get their
     * initial values after this block. Code run here must not rely on writing them, and the click
     * lambdas only read them later, when a click arrives.
     */
    init {
        setupClickListeners()
        applyThemeColors()
    }

    /** Currently shown top bar state. */
    private var keyboardState: KeyboardTopBarState? = null
    /**
     * Read-only view of the stored state for callers outside this class.
     */
    val keyboardTopBarState: KeyboardTopBarState? get() = keyboardState

    /**
     * Non-null only while the limit tooltip is shown. dismissTooltip and the popup's dismiss
     * listener both set it back to null.
     */
    private var tooltipWindow: PopupWindow? = null
    /**
     * Set by updatePredictionSelection and passed to onShorterOrLongerClick, so the click reports
     * the label that was last shown.
     */
    private var longSelection = false
    /**
     * True from the first selection until 200 ms after the selection ends, so the reveal plays
     * once for each selection.
     */
    private var selectionNotified = false
    /**
     * The pending job that clears selectionNotified after a selection ends.
     */
    private var selectionJob: Job? = null
    /**
     * True while the reveal animation runs. It is cleared by the animation's onComplete or by
     * showState with a state that is not a ComposeState.
     */
    private var revealRunning = false

    /** Closes the limit tooltip when a touch starts outside the limit pill. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and only while a tooltip is open. A touch on the pill
        // itself is left alone here so the pill's click handler can toggle the tooltip instead of
        // closing and at once reopening it.
        if (ev.action == MotionEvent.ACTION_DOWN && tooltipWindow != null) {
            val pill = binding.topbarLimit.layoutLimitPill
            if (!isTouchInside(pill, ev)) dismissTooltip()
        }
        // The event is passed on in every case, so the touch still reaches the children.
        return super.dispatchTouchEvent(ev)
    }

    /** Returns whether the motion event lands inside the given view bounds. */
    private fun isTouchInside(view: View, ev: MotionEvent): Boolean {
        // The pill's bounds are in screen coordinates while ev.x and ev.y are relative to this
        // view, so the top bar's screen origin is added. Example: top bar at (0,1500), touch at
        // (40,20), gives (40,1520). A pill at (30,1510) that is 100 by 30 contains that point. The
        // edges count as inside.
        val rect = IntArray(2)
        view.getLocationOnScreen(rect)
        val topbarRect = IntArray(2)
        getLocationOnScreen(topbarRect)
        val absX = topbarRect[0] + ev.x
        val absY = topbarRect[1] + ev.y
        return absX >= rect[0]
            && absX <= rect[0] + view.width
            && absY >= rect[1]
            && absY <= rect[1] + view.height
    }

    /** Cancels the coroutine scope when the topbar leaves the window. */
    override fun onDetachedFromWindow() {
        // The tooltip is closed first so its window does not outlive the view. The scope is
        // cancelled last.
        dismissTooltip()
        super.onDetachedFromWindow()
        scope.cancel()
    }

    /** Activates the supplied state and lets it bind the layers. */
    fun showState(state: KeyboardTopBarState) {
        // Any state change closes an open tooltip.
        dismissTooltip()
        // A ComposeState keeps a running reveal. Every other state stops it and clears
        // revealRunning so a later selection can play it again.
        if (state !is ComposeState) {
            revealRunning = false
            binding.aiGradientSelection.reset()
        }
        keyboardState = state
        visibility = View.VISIBLE
        // The state sets up the layers. This view only keeps a reference to it.
        state.bind(binding)
    }

    /** Reports a back action for the current state to the listener. */
    fun dispatchBack() {
        // Does nothing when no state has been shown yet.
        listener?.onStateBack(keyboardState ?: return)
    }

    /** Clears the compose input. */
    fun resetComposeInput() {
        binding.topbarCompose.composeInputView.clear()
    }

    /** Enables or disables the interactive topbar controls. */
    fun setDisabledState(isDisabled: Boolean) {
        // The overlay is shown while the controls are disabled.
        binding.disableView.visibility = if (isDisabled) VISIBLE else GONE

        // Only the controls in this list are disabled. Other views, such as the fix pill, the send
        // icons and the limit pill, keep their enabled flag.
        listOf(
            binding.topbarPrediction.flMicrophoneV2,
            binding.topbarMenu.ivMenuBack,
            binding.topbarMenu.btnMenuGetPremium,
            binding.topbarFeatureResult.ivFixResultBack,
            binding.topbarFeatureBack.ivBack,
            binding.topbarFeatureBack.ivKeyboard,
            binding.topbarCompose.ivComposeBack,
            binding.topbarCompose.ivComposeSettings,
            binding.topbarCompose.ivComposeResultKeyboard,
            binding.topbarOptions.ivOptionsBack,
            binding.topbarLimit.ivKeyboard
        ).forEach { it.isEnabled = !isDisabled }

        // The compose input is disabled through its own methods, not through isEnabled.
        if (isDisabled) binding.topbarCompose.composeInputView.disableInput()
        else binding.topbarCompose.composeInputView.enableInput()
    }

    /** Updates selection-related UI for the prediction layer. */
    fun updatePredictionSelection(hasSelection: Boolean, selectionLength: Int) {
        binding.topbarPrediction.apply {
            if (hasSelection) {
                tvFixPill.hide()
                flMicrophoneV2.hide()
                layoutSuggestionWordsV2.hide()
                layoutSelectionPills.show()
                // 20 characters or more counts as long. Example: 19 characters shows the longer
                // label and 20 shows the shorter one.
                longSelection = selectionLength >= 20
                tvPillShorterOrLonger.text =
                    context.getString(if (longSelection) R.string.shorter else R.string.longer)
            } else {
                tvFixPill.show()
                flMicrophoneV2.show()
                layoutSelectionPills.hide()
                layoutSuggestionWordsV2.show()
            }
        }
    }

    /** Plays the selection reveal when a selection starts and clears the flag shortly after it ends. */
    fun notifySelectionChanged(hasSelection: Boolean) {
        // If a reset job is pending when a selection comes back, the job is cancelled and the
        // method returns, so the flag stays true and the reveal is not replayed. Example: select,
        // deselect, then select again within 200 ms gives one reveal.
        if (hasSelection) {
            selectionJob?.takeIf { it.isActive }?.apply {
                cancel()
                selectionJob = null
                // This return leaves notifySelectionChanged, not only the apply block.
                return
            }
            // The flag is set even when playSelectionReveal returns early, so the reveal is not
            // retried until the flag resets.
            if (!selectionNotified) playSelectionReveal()
            selectionNotified = true
        } else if (selectionNotified) {
            // Repeated deselect calls do not restart the 200 ms timer.
            if (selectionJob?.isActive == true) return
            selectionJob = scope.launch {
                delay(200)
                selectionNotified = false
                selectionJob = null
            }
        }
    }

    /** Plays the grammar reveal effect across the prediction layer. */
    private fun playSelectionReveal() {
        // The reveal is skipped while one is running or while the prediction layer has no size
        // yet. revealRunning stays false in that case.
        if (revealRunning) return
        val predictionRoot = binding.topbarPrediction.root
        if (predictionRoot.width <= 0 || predictionRoot.height <= 0) return

        revealRunning = true
        // The prediction layer is the only target.
        binding.aiGradientSelection.reveal(
            targets = listOf(
                GrammarRevealView.RevealTarget(
                    view = predictionRoot,
                    connectToNext = true
                )
            ),
            listener = object : GrammarRevealView.RevealListener {
                override fun onComplete() {
                    revealRunning = false
                }
            }
        )
    }

    /** Shows premium status or free-try count in the menu layer. */
    fun updateMenuFreeTries(isPremium: Boolean, count: Int) {
        binding.topbarMenu.apply {
            if (isPremium) {
                ivMenuPremium.show()
                layoutMenuFreeTrial.hide()
            } else {
                ivMenuPremium.hide()
                layoutMenuFreeTrial.show()
                // Builds the label by joining the string resource, a space and the count, for
                // example the free tries text followed by " 3".
                tvMenuFreeTries.text = context.getString(R.string.free_tries) + " " + count
            }
        }
    }

    /** Slides in the invalid length warning and hides it again after a delay. */
    fun showInvalidLengthWarning() {
        val warningView = binding.topbarCompose.composeInputWarning
        // A pending exit and any running animator are stopped so that a repeated call starts again
        // from an empty clip.
        invalidLengthJob?.takeIf { it.isActive }?.cancel()
        // Cancelling an Android animator also calls onAnimationEnd. The exit listener's GONE
        // therefore runs here, before the lines below make the view visible again.
        warningAnimator?.cancel()
        // Clipping to an empty rect before the view becomes visible keeps the full warning from
        // flashing for one frame before the post runs.
        warningView.clipBounds = Rect(0, 0, 0, 0)
        warningView.visibility = VISIBLE
        // The post waits for layout so the width and height are known. If either is still zero,
        // the view stays visible but clipped to nothing.
        warningView.post {
            val fullWidth = warningView.width
            val height = warningView.height
            if (fullWidth <= 0 || height <= 0) return@post
            val density = resources.displayMetrics.density
            // The corner radius is capped at half the height. Example: density 2 and height 30
            // give min(40, 15) = 15, a full pill.
            warningView.background = BackgroundDrawables.createRoundedDrawable(
                backgroundColor = ThemeUtils.backgroundColor(context),
                strokeColor = getContextColor(context, R.color.red),
                cornerRadius = min(20f * density, height / 2f),
                strokeWidth = (1f * density).toInt()
            )
            // The enter animation widens the clip from the left edge to the full width in 300 ms.
            warningView.clipBounds = Rect(0, 0, 0, height)
            warningAnimator = ValueAnimator.ofInt(0, fullWidth).apply {
                duration = 300
                addUpdateListener {
                    val w = it.animatedValue as Int
                    warningView.clipBounds = Rect(0, 0, w, height)
                }
                start()
            }
            invalidLengthJob = scope.launch {
                // The delay is counted from the start of the enter animation, so the warning stays
                // fully shown for about 2000 ms.
                delay(2300)
                // The clip's left edge moves from 0 to fullWidth, so the warning disappears from
                // left to right.
                val exitAnimator = ValueAnimator.ofInt(0, fullWidth).apply {
                    duration = 400
                    addUpdateListener {
                        val progress = it.animatedValue as Int
                        warningView.clipBounds = Rect(progress, 0, fullWidth, height)
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            // Hides the view and removes the clip once the exit ends, or when a
                            // later call cancels it.
                            warningView.visibility = GONE
                            warningView.clipBounds = null
                        }
                    })
                }
                warningAnimator = exitAnimator
                exitAnimator.start()
            }
        }
    }

    /** Shows the usage-limit tooltip below the limit pill. */
    private fun showLimitTooltip(isPremium: Boolean, maxCount: Int, endpoint: Endpoint?) {
        val layoutLimitPill = binding.topbarLimit.layoutLimitPill
        // This local binding shadows the view's binding field inside this method.
        val binding = LayoutKeyboardLimitTooltipV2Binding.inflate(LayoutInflater.from(context))
        binding.root.setCardBackgroundColor(ThemeUtils.backgroundColor(context))
        binding.tvTooltipMessage.setTextColor(ThemeUtils.textColor(context))

        // Only REPHRASE uses the paraphrase label. Any other endpoint, and null, uses the grammar
        // check label.
        val endpointLabel = context.getString(
            when (endpoint) {
                Endpoint.REPHRASE -> R.string.paraphrase
                else -> R.string.grammar_check
            }
        )
        binding.tvTooltipMessage.text = if (isPremium) {
            context.getString(R.string.limit_tooltip_premium, endpointLabel, maxCount)
        } else {
            context.getString(R.string.limit_tooltip_free, endpointLabel, maxCount)
        }

        // Places the popup 8 dp below the pill. Example: the pill at window y 100, height 40,
        // density 2.5 gives 100 + 40 + 20 = 160.
        val marginPx = (8 * resources.displayMetrics.density).toInt()
        val location = IntArray(2)
        layoutLimitPill.getLocationInWindow(location)
        val popupY = location[1] + layoutLimitPill.height + marginPx
        val popupPadding = (16 * resources.displayMetrics.density).toInt()
        // The text is limited to the screen width minus 16 dp on each side.
        val maxTooltipWidth = resources.displayMetrics.widthPixels - popupPadding * 2
        binding.tvTooltipMessage.maxWidth = maxTooltipWidth

        // Not focusable, so showing it does not move focus. Outside touches are not handled by the
        // popup and are caught in dispatchTouchEvent instead.
        tooltipWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            elevation = 8f
            animationStyle = R.style.TooltipPopupAnimation
            // Clearing the field here keeps tooltipWindow equal to null whenever the popup is
            // closed, whatever closed it.
            setOnDismissListener { tooltipWindow = null }
            showAtLocation(layoutLimitPill, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, popupY)
        }
    }

    /** Closes the limit tooltip. */
    fun dismissTooltip() {
        tooltipWindow?.dismiss()
        tooltipWindow = null
    }

    /** Binds click handlers that emit topbar events to the parent listener. */
    private fun setupClickListeners() {
        // All handlers read listener when they run, so setListener can be called after these are
        // bound.
        binding.apply {
            ivAppIconV2.setOnClickListener { listener?.onAppIconClick() }
            topbarPrediction.apply {
                tvFixPill.setOnClickListener { listener?.onFixPillClick() }
                tvPillFix.setOnClickListener { listener?.onFixPillClick() }
                tvPillParaphrase.setOnClickListener { listener?.onParaphraseClick() }
                // Passes the flag from the last updatePredictionSelection call.
                tvPillShorterOrLonger.setOnClickListener { listener?.onShorterOrLongerClick(longSelection) }
                flMicrophoneV2.setOnClickListener { listener?.onMicrophoneClick() }
            }
            topbarMenu.apply {
                ivMenuBack.setOnClickListener { dispatchBack() }
                btnMenuGetPremium.setOnClickListener {
                    // The analytics event is sent before the listener is called, even when no
                    // listener is set.
                    Analytics.trackPremiumClick(PremiumPlacement.MENU)
                    listener?.onGetPremiumClick()
                }
            }
            topbarFeatureResult.apply {
                // The back icon of the result layer reports a keyboard click, not a back action.
                ivFixResultBack.setOnClickListener {
                    listener?.onKeyboardClick()
                }
            }
            topbarFeatureBack.apply {
                ivBack.setOnClickListener { dispatchBack() }
                ivKeyboard.setOnClickListener { listener?.onKeyboardClick() }
            }
            topbarCompose.apply {
                ivComposeBack.setOnClickListener { dispatchBack() }
                ivComposeSend.setOnClickListener {
                    val text = composeInputView.getUserInput()
                    // Texts shorter than 10 characters show the warning instead of sending.
                    // Example: 9 characters shows the warning and 10 calls onSend.
                    if (text.length >= 10) {
                        listener?.onSend(text)
                    } else {
                        showInvalidLengthWarning()
                    }
                }
                ivComposeSettings.setOnClickListener { listener?.onSettingsClick() }
                ivComposeResultKeyboard.setOnClickListener { listener?.onKeyboardClick() }
                composeInputView.setOnClearClick { listener?.onClearClick() }
                composeInputView.setOnFocusListener { listener?.onFocus() }
                composeInputView.setOnUserTouchListener { listener?.onUserTouch() }
            }
            topbarOptions.apply {
                ivOptionsBack.setOnClickListener { dispatchBack() }
                // The options layer sends null, not compose text.
                ivOptionsSend.setOnClickListener { listener?.onSend(null) }
            }
            topbarLimit.apply {
                layoutLimitPill.setOnClickListener {
                    // The pill does nothing unless the current state is a LimitState. Otherwise
                    // each click toggles the tooltip.
                    val state = keyboardState as? LimitState ?: return@setOnClickListener
                    if (tooltipWindow != null) {
                        dismissTooltip()
                    } else {
                        showLimitTooltip(state.isPremium, state.limit.maxCount, state.endpoint)
                    }
                }
                ivKeyboard.setOnClickListener { listener?.onKeyboardClick() }
                ivBack.setOnClickListener { dispatchBack() }
                tvGetPremium.setOnClickListener {
                    Analytics.trackPremiumClick(PremiumPlacement.HIT_CHARS)
                    listener?.onGetPremiumClick()
                }
            }
        }
    }

    /** Returns the current compose input text. */
    fun getUserInput(): String = binding.topbarCompose.composeInputView.getUserInput()

    /** Creates an input connection for the compose input. */
    fun createInputConnection(): InputConnection? =
        binding.topbarCompose.composeInputView.onCreateInputConnection(EditorInfo())

    /** Sets the compose text limit and refreshes the input view. */
    fun applyComposeMaxLength(maxLength: Int) {
        // Unlike setComposeMaxLength, this also refreshes the input's counter after the new limit
        // is set.
        binding.topbarCompose.composeInputView.apply {
            setMaxLength(maxLength)
            refreshCounterBridge()
        }
    }

    /** Sets the compose maximum character count. */
    fun setComposeMaxLength(maxLength: Int) {
        // Sets only the limit and does not refresh the counter.
        binding.topbarCompose.composeInputView.setMaxLength(maxLength)
    }

    /** Sets the receiver of topbar events. */
    fun setListener(listener: KeyboardTopBarListener) {
        this.listener = listener
    }

    /** Passes a prompt to the compose input. */
    fun setComposePrompt(prompt: String) {
        binding.topbarCompose.composeInputView.setPrompt(prompt)
    }

    /** Activates the compose input. */
    fun activateComposeInput() {
        binding.topbarCompose.composeInputView.requestComposeFocus()
    }

    /** Returns whether the compose input currently has focus. */
    fun hasComposeFocus(): Boolean = binding.topbarCompose.composeInputView.hasComposeFocus()

    /** Applies V2 keyboard colors from the current app theme. */
    private fun applyThemeColors() {
        // Dark mode gives a black background, white icon tint and white_80 text. Light mode gives
        // the reverse with black_80 text.
        val isDark = ThemeUtils.isDarkMode(context)
        val bgColor = getContextColor(context, if (isDark) R.color.black else R.color.white)
        val tintColor = getContextColor(context, if (isDark) R.color.white else R.color.black)
        val primaryTextColor = getContextColor(context, if (isDark) R.color.white_80 else R.color.black_80)

        listOf(
            binding.topbarPrediction.tvSuggestFirstV2,
            binding.topbarPrediction.tvSuggestSecondV2,
            binding.topbarPrediction.tvSuggestThirdV2
        ).forEach { it.setTextColor(primaryTextColor) }
        binding.topbarPrediction.tvPillShorterOrLonger.setTextColor(primaryTextColor)
        binding.topbarPrediction.tvPillShorterOrLonger.tintBackground(bgColor)
        binding.topbarPrediction.flMicrophoneV2.tintBackground(bgColor)
        // The tint is applied only when the first child is an ImageView. Any other child is left
        // as it is.
        binding.topbarPrediction.flMicrophoneV2.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }

        binding.topbarMenu.apply {
            ivMenuBack.tintBackground(bgColor)
            layoutMenuFreeTrial.tintBackground(bgColor)
            ivMenuBack.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            ivMenuPremium.tintBackground(bgColor)
            tvMenuFreeTries.setTextColor(primaryTextColor)
        }

        binding.topbarFeatureResult.apply {
            ivFixResultBack.tintBackground(bgColor)
            ivFixResultBack.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            tvResultTitle.setTextColor(primaryTextColor)
        }
        binding.topbarFeatureBack.apply {
            ivBack.tintBackground(bgColor)
            ivBack.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            ivKeyboard.tintBackground(bgColor)
            ivKeyboard.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            tvFeatureTitle.setTextColor(primaryTextColor)
        }
        binding.topbarCompose.apply {
            ivComposeBack.tintBackground(bgColor)
            ivComposeBack.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            ivComposeSettings.tintBackground(bgColor)
            ivComposeSettings.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            ivComposeResultKeyboard.tintBackground(bgColor)
            ivComposeResultKeyboard.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            // Lets the compose input update its own colors.
            composeInputView.refreshBridge()
            val warningView = composeInputWarning
            // The warning's background is rebuilt only while it is visible and laid out. Otherwise
            // the next showInvalidLengthWarning call builds it with the current theme.
            if (warningView.visibility == VISIBLE && warningView.height > 0) {
                val density = resources.displayMetrics.density
                warningView.background = BackgroundDrawables.createRoundedDrawable(
                    backgroundColor = ThemeUtils.backgroundColor(context),
                    strokeColor = getContextColor(context, R.color.red),
                    cornerRadius = min(20f * density, warningView.height / 2f),
                    strokeWidth = (1f * density).toInt()
                )
            }
        }
        binding.topbarOptions.apply {
            ivOptionsBack.tintBackground(bgColor)
            ivOptionsBack.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            tvOptionsTitle.setTextColor(primaryTextColor)
        }
        binding.topbarLimit.apply {
            ivBack.tintBackground(bgColor)
            ivBack.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
            // The limit pill and its text use ThemeUtils colors rather than the black and white
            // pair above.
            layoutLimitPill.tintBackground(ThemeUtils.backgroundColor(context))
            tvLimitText.setTextColor(ThemeUtils.textColor(context))
            ivKeyboard.tintBackground(bgColor)
            ivKeyboard.getChildAt(0)?.let { (it as? ImageView)?.setColorFilter(tintColor) }
        }

        // Lets the reveal view update its own colors.
        binding.aiGradientSelection.applyTheme()
    }

    companion object
}
