/*
 * Runs the keyboard's top bar. One inflated binding holds several layers (prediction, menu,
 * feature result, feature back, compose, options and limit), and their taps are forwarded to a
 * KeyboardActions listener given through setListener. A caller picks what the bar shows by passing
 * a TopbarInitializer to applyState, which stores it and lets it bind itself to the binding.
 * onBackPressed later reads that stored state together with the IME's current layout to choose the
 * next keyboard transition. Editor selection changes start a reveal overlay over the prediction
 * layer, debounced by a pending flag and a short release job, and a main-thread coroutine scope
 * that is cancelled on detach owns the delayed jobs.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DefaultKeyboardBinder
import unnamed.EmailBinder
import unnamed.FeatureResultBinder
import unnamed.KeyboardActions
import unnamed.KeyboardBinder2
import unnamed.KeyboardLayoutInitializer
import unnamed.getBackgroundColor
import unnamed.getPrimaryTextColor
import unnamed.isNightMode
import unnamed.KeyboardTopbarBinder
import unnamed.KeyboardTopbarStyler
import unnamed.KeyboardTopbarV2Styler
import unnamed.NestedBinder
import unnamed.ParaphraseKeyboardBinder
import unnamed.PredictionBarUpdater
import unnamed.RevealCompletionCallback
import unnamed.RevealTarget
import unnamed.RevealTopbarBinder
import unnamed.SecondaryBinder
import unnamed.TabFeatureBinder
import unnamed.TabTopbarBinder
import unnamed.TopbarInitializer
import unnamed.TopbarLimitBinder
import unnamed.TranslateKeyboardBinder
import unnamed.TranslatingBinder
import unnamed.ViewUtils

class KeyboardTopBarV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflating with attachToRoot true makes the layer views direct children of this FrameLayout;
     * the binding is public, so code outside this class can reach the same views.
     */
    val binding = LayoutKeyboardTopbarV2Binding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until setListener is called, so every forwarding click uses a safe call and taps made
     * before then are dropped.
     */
    private var listener: KeyboardActions? = null

    /**
     * Holds the last state given to applyState; while it is null, onBackPressed does nothing.
     */
    private var topBarState: TopbarInitializer? = null

    private var popupWindow: PopupWindow? = null

    /**
     * SupervisorJob keeps a failing child from cancelling its siblings, and the Main dispatcher
     * lets the jobs touch views and plain flags without locking.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Shared by showInvalidLengthWarning and the compose touch listener, so either can stop the
     * warning animation the other started.
     */
    internal var shakeAnimator: android.animation.ValueAnimator? = null
    internal var composeWarningJob: Job? = null

    /** Set by a non-empty selection; cleared [RELEASE_DELAY] ms after the selection becomes empty. */
    private var selectionNotifyPending: Boolean = false

    var inputLocked: Boolean = false

    /** True while the reveal overlay is shown. */
    private var revealActive: Boolean = false

    /**
     * Coroutine launched by [notifySelectionChanged] to clear [selectionNotifyPending] after
     * [RELEASE_DELAY] ms. Cancelled by a new non-empty selection.
     */
    private var notifyJob: Job? = null

    init {
        binding.ivAppIconV2.setOnClickListener {
            // The app icon acts as a back button.
            onBackPressed()
        }

        // Prediction layer
        binding.topbarPrediction.apply {
            // Both the pill and its label forward the fix action, so a tap on the label also
            // counts.
            fixPill.setOnClickListener { listener?.onFixClick() }
            fixPillLabel.setOnClickListener { listener?.onFixClick() }
            paraphrasePill.setOnClickListener { listener?.onParaphraseClick() }
            shorterOrLongerPill.setOnClickListener { listener?.onShorterOrLongerClick() }
            microphoneFrame.setOnClickListener { listener?.onVoiceInputClick() }
        }

        // Menu layer
        binding.topbarMenu.apply {
            ivMenuBack.setOnClickListener { onBackPressed() }
            btnMenuGetPremium.setOnClickListener { listener?.onGetPremiumClick() }
        }

        // Fix result layer
        binding.topbarFeatureResult.ivFixResultBack.setOnClickListener {
            onBackPressed()
        }

        // Feature back layer
        binding.topbarFeatureBack.apply {
            ivBack.setOnClickListener { onBackPressed() }
            ivKeyboard.setOnClickListener { listener?.onKeyboardClick() }
        }

        // Compose layer
        binding.topbarCompose.apply {
            ivComposeBack.setOnClickListener { onBackPressed() }
            ivComposeSend.setOnClickListener { listener?.onComposeSendClick() }
            ivComposeSettings.setOnClickListener {
                listener?.onSettingsClick()
            }
            ivComposeResultKeyboard.setOnClickListener { listener?.onKeyboardClick() }
            composeInputView.onClearClick = { }
            composeInputView.onFocusListener = { }
            // When the user touches the input, the warning hides at once: the hide job and
            // animator are cancelled, and the clip is cleared so the next show starts from a clean
            // view.
            composeInputView.onUserTouchListener = {
                composeWarningJob?.let { if (it.isActive) it.cancel() }
                composeWarningJob = null
                shakeAnimator?.cancel()
                shakeAnimator = null
                composeInputWarning.clipBounds = null
                composeInputWarning.visibility = View.GONE
            }
        }

        // Options layer
        binding.topbarOptions.apply {
            ivOptionsBack.setOnClickListener { onBackPressed() }
            ivOptionsSend.setOnClickListener { listener?.onOptionsSendClick() }
        }

        // Limit reached layer
        binding.topbarLimit.apply {
            layoutLimitPill.setOnClickListener { listener?.onLimitPillClick() }
            ivKeyboard.setOnClickListener { listener?.onKeyboardClick() }
            ivBack.setOnClickListener { onBackPressed() }
            tvGetPremium.setOnClickListener {
                popupWindow?.dismiss()
                popupWindow = null
                listener?.onGetPremiumClick()
            }
        }

        // Sets the first colours from the current night-mode setting after all listeners are
        // wired.
        applyThemeColors()
    }

    // ── State application ─────────────────────────────────────────────────────

    fun applyState(state: TopbarInitializer) {
        popupWindow?.dismiss()
        popupWindow = null
        // Any state other than the reveal state clears the selection overlay.
        if (state !is RevealTopbarBinder) {
            // Dropping the flag and resetting the overlay stops a running reveal, so a later
            // non-empty selection can start a new one.
            revealActive = false
            binding.aiGradientSelectionView.reset()
        }
        // Stored before bind runs, so onBackPressed and getKeyboardTopBarState see the new state.
        topBarState = state
        visibility = View.VISIBLE
        // The state itself chooses and fills the visible layer through the binding.
        state.bind(binding)
    }

    /**
     * Decides the target first by the type of the stored topbar state, then by the IME's current
     * layout.
     */
    fun onBackPressed() {
        val listener = listener ?: return
        val state = topBarState ?: return
        // A missing listener or state returns silently above.
        val actions = listener
        val ime = actions.ime
        when {
            // From the limit layer, back always returns to the default keyboard, whatever the
            // layout is.
            state is TopbarLimitBinder -> {
                ime.transitionTo(DefaultKeyboardBinder())
            }
            state is KeyboardTopbarBinder -> {
                val currentLayout = ime.stateMachine.current
                // On the plain keyboard layout, back opens the translate keyboard with a null
                // listener.
                if (currentLayout is KeyboardLayoutInitializer) {
                    ime.transitionTo(TranslateKeyboardBinder(null))
                } else {
                    // Leaving an active translation drops its pending request and resume flag, so
                    // it does not start again after the transition.
                    if (currentLayout is TranslatingBinder) {
                        ime.translateKeyboard?.clearPendingRequest()
                        ime.translateResumePending = false
                    }
                    // The feature to return to is the one recorded as previous on a result or
                    // translating layout; any other layout gives null.
                    val prevFeat = when (val layout = ime.stateMachine.current) {
                        is FeatureResultBinder -> layout.previous
                        is TranslatingBinder -> layout.previous
                        else -> null
                    }
                    // Paraphrase and translate are rebuilt, not reused. A FeatureResultBinder
                    // whose previous is ParaphraseKeyboardBinder(s) leads to
                    // ParaphraseKeyboardBinder(s, resetResult = true), so the old result is not
                    // shown again; translate keeps only its listener.
                    val effectiveFeat: KeyboardBinder2? = when (prevFeat) {
                        is ParaphraseKeyboardBinder -> ParaphraseKeyboardBinder(prevFeat.paraphraseService, resetResult = true)
                        is TranslateKeyboardBinder -> TranslateKeyboardBinder(prevFeat.translateListener)
                        else -> prevFeat
                    }
                    // With no previous feature, the default keyboard is the fallback.
                    if (effectiveFeat != null) {
                        ime.transitionTo(effectiveFeat)
                    } else {
                        ime.transitionTo(DefaultKeyboardBinder())
                    }
                }
            }
            state is TabTopbarBinder -> {
                val currentLayout = ime.stateMachine.current
                // On a nested layout, a pending holder is consumed: the flag is cleared, the tab
                // is reset to grammar check and the tab feature opens. Otherwise back goes to
                // paraphrase, and on any non-nested layout the email tab opens.
                if (currentLayout is NestedBinder) {
                    val holder = ime.stateHolder
                    if (holder.isPending) {
                        holder.isPending = false
                        holder.selectedTab = KeyboardTabFeature.GRAMMAR_CHECK
                        ime.transitionTo(TabFeatureBinder())
                    } else {
                        ime.transitionTo(ParaphraseKeyboardBinder())
                    }
                } else {
                    ime.openEmailTab()
                }
            }
            // Both styler states send the IME to a destination chosen by its current layout.
            state is KeyboardTopbarStyler || state is KeyboardTopbarV2Styler -> {
                val currentLayout = ime.stateMachine.current
                when (currentLayout) {
                    is EmailBinder -> ime.openEmailTab()
                    is SecondaryBinder -> ime.transitionTo(DefaultKeyboardBinder())
                    // The app icon over the keys opens the tools menu.
                    is PredictionBarUpdater -> ime.transitionTo(TabFeatureBinder())
                    else -> ime.transitionTo(DefaultKeyboardBinder())
                }
            }
            else -> {
                // Any other state type only tells the listener the keyboard is shown, with no
                // transition.
                actions.onKeyboardShown()
            }
        }
    }

    // ── Selection reveal ──────────────────────────────────────────────────────

    private companion object {
        /**
         * How long an empty selection waits before [selectionNotifyPending] is cleared.
         */
        const val RELEASE_DELAY = 200L
    }

    /**
     * Notify the topbar that the text selection in the editor has changed.
     *
     * A non-empty selection cancels a pending release, or, if nothing is pending or revealed,
     * starts the reveal overlay over the prediction layer once it has been laid out.
     *
     * An empty selection clears the pending flag after [RELEASE_DELAY] ms.
     */
    fun notifySelectionChanged(isNotEmpty: Boolean) {
        if (isNotEmpty) {
            val job = notifyJob
            // A new selection made inside the release window cancels the release and returns, so
            // the reveal does not replay. For example, select, clear and select again within 200
            // ms, and the flag stays set with no second animation.
            if (job != null && job.isActive) {
                notifyJob?.cancel()
                notifyJob = null
                return
            }

            // If a reveal is running or still pending, this only keeps the flag set.
            if (selectionNotifyPending || revealActive) {
                selectionNotifyPending = true
                return
            }

            val root = binding.topbarPrediction.root
            // The reveal runs only once the prediction layer has a size. If it has none, no
            // animation starts, but the flag is still set below, so no new reveal can start until
            // a release clears it.
            if (root.width > 0 && root.height > 0) {
                revealActive = true
                val targets = listOf(
                    RevealTarget(
                        root,
                        true,
                        0.45F,
                    ),
                )
                // Clearing revealActive on completion lets the next selection start a new reveal.
                val callback = RevealCompletionCallback { revealActive = false }
                val gradient = binding.aiGradientSelectionView
                // Each reveal resets the overlay and reloads its composition before the callback
                // is set and the overlay is shown.
                gradient.reset()
                gradient.loadComposition()
                gradient.revealCallback = callback
                gradient.visibility = View.VISIBLE
                // The overlay may not be measured yet because it was only just made visible, so
                // the start waits for a post until after the layout pass.
                if (gradient.width > 0 && gradient.height > 0) {
                    gradient.startRevealAnimation(targets)
                } else {
                    gradient.post { gradient.startRevealAnimation(targets) }
                }
            }

            // Reached by every non-empty path that did not return early.
            selectionNotifyPending = true
        } else if (selectionNotifyPending) {
            // An empty selection matters only while the flag is set. An active release job is not
            // restarted, so the delay counts from the first empty report.
            val job = notifyJob
            if (job != null && job.isActive) return

            // Runs on the view's scope, so if the view detaches before the delay ends the job is
            // cancelled and the flag stays set.
            notifyJob = scope.launch {
                delay(RELEASE_DELAY)
                selectionNotifyPending = false
                notifyJob = null
            }
        }
    }

    // ── Invalid-length warning ────────────────────────────────────────────────

    /**
     * Shows the compose-input warning, then hides it again after a delay.
     */
    fun showInvalidLengthWarning() {
        val warning = binding.topbarCompose.composeInputWarning

        // Cancel any previous reveal/hide run
        composeWarningJob?.let { if (it.isActive) it.cancel() }
        // A ValueAnimator's cancel also fires its end callbacks, so a cancelled hide runs doOnEnd
        // (gone, clip null) here; the clip and visibility set next override that.
        shakeAnimator?.cancel()

        // Start invisible (width=0) then show
        warning.clipBounds = Rect(0, 0, 0, 0)
        warning.visibility = View.VISIBLE

        // The post waits until the now-visible warning has been measured, so width and height are
        // real.
        warning.post {
            val fullWidth = warning.width
            val fullHeight = warning.height
            // The warning is revealed left to right by growing the clip's right edge over 400 ms.
            // With a width of 300, the clip is (0, 0, 150, h) halfway through.
            shakeAnimator = ValueAnimator.ofInt(0, fullWidth).apply {
                this.duration = 400L
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Int
                    warning.clipBounds = Rect(0, 0, value, fullHeight)
                }
                start()
            }
            // The 2300 ms delay runs alongside the 400 ms reveal, so the hide starts about 2300 ms
            // after the post and lasts 400 ms more.
            composeWarningJob = scope.launch {
                // Hold, then hide
                delay(2300)
                shakeAnimator = ValueAnimator.ofInt(0, fullWidth).apply {
                    this.duration = 400L
                    // The hide moves the clip's left edge to the right, so the warning disappears
                    // from its left side.
                    addUpdateListener { warning.clipBounds = Rect(it.animatedValue as Int, 0, fullWidth, fullHeight) }
                    // Once hidden, the clip is cleared so the view later lays out and draws
                    // unclipped.
                    doOnEnd {
                        warning.visibility = View.GONE
                        warning.clipBounds = null
                    }
                    start()
                }
            }
        }
    }

    fun applyThemeColors() {
        // Background, icon tint and secondary text colour come from night mode: black, white and
        // white_80 at night, the reverse by day.
        val isNight = context.isNightMode()
        val bg      = ContextCompat.getColor(context, if (isNight) R.color.black else R.color.white)
        val text    = ContextCompat.getColor(context, if (isNight) R.color.white else R.color.black)
        val hint    = ContextCompat.getColor(context, if (isNight) R.color.white_80 else R.color.black_80)

        binding.topbarPrediction.apply {
            listOf(suggestFirst, suggestSecond, suggestThird).forEach {
                it.setTextColor(hint)
            }
            shorterOrLongerPill.apply { setTextColor(hint); ViewUtils.applyBackgroundColor(bg, this) }
            // Only the microphone's first child is tinted, and only if it is an ImageView; any
            // other child is skipped by the safe cast.
            microphoneFrame.apply { ViewUtils.applyBackgroundColor(bg, this); (getChildAt(0) as? ImageView)?.setColorFilter(text) }
        }

        binding.topbarMenu.apply {
            ViewUtils.applyBackgroundColor(bg, ivMenuBack)
            ViewUtils.applyBackgroundColor(bg, layoutMenuFreeTrial)
            (ivMenuBack.getChildAt(0) as? ImageView)?.setColorFilter(text)
            ViewUtils.applyBackgroundColor(bg, ivMenuPremium)
            tvMenuFreeTries.setTextColor(hint)
        }

        binding.topbarFeatureResult.apply {
            ViewUtils.applyBackgroundColor(bg, ivFixResultBack)
            (ivFixResultBack.getChildAt(0) as? ImageView)?.setColorFilter(text)
            tvResultTitle.setTextColor(hint)
        }

        binding.topbarFeatureBack.apply {
            ViewUtils.applyBackgroundColor(bg, ivBack)
            (ivBack.getChildAt(0) as? ImageView)?.setColorFilter(text)
            ViewUtils.applyBackgroundColor(bg, ivKeyboard)
            (ivKeyboard.getChildAt(0) as? ImageView)?.setColorFilter(text)
            tvFeatureTitle.setTextColor(hint)
        }

        binding.topbarCompose.apply {
            ViewUtils.applyBackgroundColor(bg, ivComposeBack)
            (ivComposeBack.getChildAt(0) as? ImageView)?.setColorFilter(text)
            ViewUtils.applyBackgroundColor(bg, ivComposeSettings)
            (ivComposeSettings.getChildAt(0) as? ImageView)?.setColorFilter(text)
            ViewUtils.applyBackgroundColor(bg, ivComposeResultKeyboard)
            (ivComposeResultKeyboard.getChildAt(0) as? ImageView)?.setColorFilter(text)
            composeInputView.refreshColors()
            composeInputWarning.apply {
                // The warning background is rebuilt only while the warning is visible and
                // measured. The corner radius is min(20dp, h/2): at density 2 and h = 30 it gives
                // min(40, 15) = 15, a full pill, with a 1dp red border.
                if (visibility == View.VISIBLE) {
                    val h = height
                    if (h > 0) {
                        val density = resources.displayMetrics.density
                        val warnBg = context.getBackgroundColor()
                        val warnBorder = ContextCompat.getColor(context, R.color.red)
                        val r = minOf(20f * density, h / 2f)
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            setColor(warnBg)
                            cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                            setStroke((1f * density).toInt(), warnBorder)
                        }
                    }
                }
            }
        }

        binding.topbarOptions.apply {
            ViewUtils.applyBackgroundColor(bg, ivOptionsBack)
            (ivOptionsBack.getChildAt(0) as? ImageView)?.setColorFilter(text)
            tvOptionsTitle.setTextColor(hint)
        }

        binding.topbarLimit.apply {
            ViewUtils.applyBackgroundColor(bg, ivBack)
            (ivBack.getChildAt(0) as? ImageView)?.setColorFilter(text)
            // The limit pill uses the context's background and primary-text helpers instead of the
            // bg and text pair used elsewhere.
            ViewUtils.applyBackgroundColor(context.getBackgroundColor(), layoutLimitPill)
            tvLimitText.setTextColor(context.getPrimaryTextColor())
            ViewUtils.applyBackgroundColor(bg, ivKeyboard)
            (ivKeyboard.getChildAt(0) as? ImageView)?.setColorFilter(text)
        }

        binding.aiGradientSelectionView.apply {
            // The overlay reloads its composition and redraws after the colour pass.
            loadComposition()
            invalidate()
        }
    }

    // ── Touch ─────────────────────────────────────────────────────────────────

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && popupWindow != null) {
            val pill = binding.topbarLimit.layoutLimitPill
            val pillLoc = IntArray(2).also { pill.getLocationOnScreen(it) }
            val selfLoc = IntArray(2).also { getLocationOnScreen(it) }
            // Adding this view's screen offset to the event coordinates puts them in the same
            // screen space as the pill's location for the bounds test.
            val vx = ev.x + selfLoc[0]
            val vy = ev.y + selfLoc[1]
            val inPill = vx >= pillLoc[0] && vx <= pillLoc[0] + pill.width &&
                    vy >= pillLoc[1] && vy <= pillLoc[1] + pill.height
            if (!inPill) {
                popupWindow?.dismiss()
                popupWindow = null
            }
        }
        // The event is always passed on, so child views still get every touch.
        return super.dispatchTouchEvent(ev)
    }

    // ── Public accessors ──────────────────────────────────────────────────────

    fun getKeyboardTopBarState(): TopbarInitializer? = topBarState

    fun getMenuLayerView(): View = binding.topbarMenu.root

    /**
     * Returns a one-element list containing only the prediction layer root.
     */
    fun getPredictionLayerViews(): List<View> = listOf(
        binding.topbarPrediction.root,
    )

    /**
     * The order is first, second, third suggestion.
     */
    fun getSuggestionTextViews(): List<AppCompatTextView> = listOf(
        binding.topbarPrediction.suggestFirst,
        binding.topbarPrediction.suggestSecond,
        binding.topbarPrediction.suggestThird,
    )

    /**
     * Reads the text straight from the compose input view.
     */
    fun getUserInput(): String = binding.topbarCompose.composeInputView.getUserInput()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope also stops any pending selection release and warning hide.
        scope.cancel()
    }

    fun setComposeMaxLength(maxLength: Int) {
        // The limit is applied by the compose input view itself.
        binding.topbarCompose.composeInputView.setMaxLength(maxLength)
    }

    fun setListener(listener: KeyboardActions) {
        // Replaces any earlier listener; click handlers read the field when tapped, so the change
        // applies to the next tap.
        this.listener = listener
    }
}
