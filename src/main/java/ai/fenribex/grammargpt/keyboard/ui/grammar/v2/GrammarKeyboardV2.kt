/*
 * A keyboard panel that sends the user's text to an injected view model for grammar fixing and
 * turns the model's state and events into screen changes and host requests. submitInput and
 * submitWithRange start a request. setupDataObserver collects uiStateV2 into handleState and
 * completionSharedFlow into handleEvent. handleState picks one of three sub-states (Diff, Empty,
 * Idle) and sends loading, result or selection actions through the onRequest callback. handleEvent
 * consumes free usage, records attempts and logs analytics. onUsageExhausted re-tints the views
 * from the current theme and redraws any diff, while taps hand results or tone choices back to the
 * host.
 */
package ai.fenribex.grammargpt.keyboard.ui.grammar.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.LayoutKeyboardFixResultV2Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ext.tintBackground
import ai.fenribex.grammargpt.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.Analytics
import unnamed.AnalyticsLogger
import unnamed.ApplyRanges
import unnamed.ComposeEvent
import unnamed.CompletionStatus
import unnamed.DiffSpannable
import unnamed.DraftStore
import unnamed.ErrorMessages
import unnamed.GrammarUiState
import unnamed.RequestAction
import unnamed.ThemeUtils

/**
 * Builds on the daily-free-usage keyboard with its generated layout binding, and gets its
 * dependencies from Koin through KoinComponent.
 */
class GrammarKeyboardV2(context: Context, attrs: AttributeSet?) :
    DailyFreeUsageKeyboard<LayoutKeyboardFixResultV2Binding>(context, attrs), KoinComponent {

    /**
     * Injected lazily by Koin. It holds the request data this view reads: applyRange,
     * grammarInput, lastAttemptInput, grammarResult and the two flows.
     */
    private val viewModel: GrammarKeyboardViewModel by inject()

    /** Fired when user picks a predefined tone in the noErrors section. */
    var onNoErrorsToneClick: ((WritingTone) -> Unit)? = null

    /** Fired when user taps the Custom prompt CTA in the noErrors section. */
    var onNoErrorsCustomClick: (() -> Unit)? = null

    /** Range of the input the fix is applied to, set by [submitWithRange]. */
    val applyRange: IntRange? get() = viewModel.applyRange

    /** The original text given for grammar fixing. */
    val originalGrammarInput: String? get() = viewModel.originalGrammarInput

    // ---- Initialization ----
    override fun prepareLayout() {
        // Clips the card's drawing to its outline, so children such as the shimmer stay inside the
        // card's shape.
        binding?.cardFixResult?.clipToOutline = true

        // Wires the apply button, the back button on the empty-fix layout, the three tone labels
        // and the custom icon to their handlers.
        binding?.run {
            tvFixResultApply.setOnClickListener { onApplyClick() }
            btnEmptyFixBackToKeyboard.setOnClickListener { onBackClick() }
            tvNoErrorsToneStandard.setOnClickListener { onStandardClick() }
            tvNoErrorsToneFormal.setOnClickListener { onFormalClick() }
            tvNoErrorsToneHumanize.setOnClickListener { onHumanizeClick() }
            tvNoErrorsToneCustom.setOnClickListener { onCustomClick() }
        }
        // Runs the theming pass once at setup, because onUsageExhausted is where every themed
        // color is applied.
        onUsageExhausted()
    }

    override fun setupDataObserver() {
        // Both flows are collected in coroutineScope, so collection lasts only as long as that
        // scope.
        viewModel.uiStateV2.onEach { handleState(it) }.launchIn(coroutineScope)
        viewModel.completionSharedFlow.onEach { handleEvent(it) }.launchIn(coroutineScope)
    }

    // ---- State handling ----

    fun handleState(state: GrammarUiState) {
        // The order of checks matters: loading wins over ready, ready wins over error, and the
        // result is read only when none of the three holds. For example, a state that is loading
        // and also has an error only shows loading.
        when {
            state.isLoading -> onRequest?.invoke(
                RequestAction.showLoading()
            )
            // A ready state shows the empty-fix layout and tells the host there are no changes.
            state.isReady -> {
                showSubState(SubState.Idle)
                onRequest?.invoke(
                    RequestAction.showNoChanges()
                )
            }
            state.error != null -> onRequest?.invoke(
                RequestAction.showError()
            )
            else -> {
                val result = state.result
                if (result == null) {
                    showSubState(SubState.Idle)
                } else if (result.errors.isEmpty()) {
                    showSubState(SubState.Empty)
                    onRequest?.invoke(
                        RequestAction.finishLoading()
                    )
                    // A selection in the state takes precedence: the host is asked to select that
                    // range instead of showing no changes.
                    val selectionRange = state.selectionRange
                    val lastRequest =
                        selectionRange?.let { RequestAction.selectRange(it) }
                            ?: RequestAction.showNoChanges()
                    onRequest?.invoke(lastRequest)
                } else {
                    // Diff shows the plain corrected text at once, and the diff spans are built
                    // asynchronously inside showSubState.
                    showSubState(
                        SubState.Diff(
                            correctedText = result.correctedText,
                            originalText = viewModel.grammarInput ?: ""
                        )
                    )
                    onRequest?.invoke(
                        RequestAction.finishLoading()
                    )
                    // As in the no-errors branch, a selection takes precedence, here over
                    // showResult.
                    val selectionRange = state.selectionRange
                    val lastRequest =
                        selectionRange?.let { RequestAction.selectRange(it) }
                            ?: RequestAction.showResult()
                    onRequest?.invoke(lastRequest)
                }
            }
        }
    }

    private fun handleEvent(event: ComposeEvent) {
        when (event) {
            is ComposeEvent.ComposeEventSuccess -> {
                when (val status = event.status) {
                    is CompletionStatus.GenerateSuccess -> {
                        // The first request in the explore keyboard is free. If the flag is true
                        // it is removed and no usage is consumed; a missing or false flag consumes
                        // usage. The flag is therefore used once.
                        if (DraftStore.get("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                            consumeFreeUsage()
                        } else DraftStore.remove("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                        // Restart the border animation on the next frame.
                        binding?.borderView?.post { binding?.borderView?.resetAnimation() }
                        // Analytics
                        AnalyticsLogger.logSuccess(
                            usageCtx = UsageContext.KEYBOARD,
                            screen = PageScreen.GRAMMAR,
                            count = attemptCount.success,
                            endpoint = ENDPOINT,
                            usage = status.usage,
                            hasFreeUsage = hasFreeUsage,
                            requestText = viewModel.grammarInput ?: "",
                        )
                        recordAttempt(true)
                        Analytics.logSuccess(ENDPOINT, hasFreeUsage)
                    }

                    is CompletionStatus.GenerateFailure -> {
                        // No-op
                    }
                }
            }

            is ComposeEvent.ComposeEventFailure -> {
                // A failure with no error object returns early, so nothing is logged or recorded.
                val error = event.error ?: return
                // The message is resolved once and reused by both loggers.
                val errorMessage = ErrorMessages.messageFor(error, resources)
                AnalyticsLogger.logFailure(
                    context = context,
                    keyboardError = errorMessage,
                    endpoint = ENDPOINT,
                    usageCtx = UsageContext.KEYBOARD,
                    screen = PageScreen.GRAMMAR,
                    attemptCount = attemptCount.error,
                    error = error,
                    hasFreeUsage = hasFreeUsage,
                )
                recordAttempt(false)
                Analytics.logFailure(ENDPOINT, errorMessage)
            }
        }
    }

    fun onPremiumChanged(isPremium: Boolean) {
        viewModel.recomputeLimitForPremium(isPremium)
    }

    /**
     * Re-applies the current viewModel state to the UI while it is still loading.
     */

    fun reapplyState() {
        // Only a loading state is re-sent. Other states are not replayed, so the host is not asked
        // again to select a range or show a result.
        val state = viewModel.uiStateV2.value
        if (state.isLoading) handleState(state)
    }

    private fun onApplyClick() {
        Analytics.logFeature(KeyboardTabFeature.GRAMMAR_CHECK)
        Analytics.logRequest(Endpoint.GRAMMAR, hasFreeUsage)
        // ApplyRanges.resolve decides the target range. With no input the length passed is 0, and
        // a null range means the whole result is applied.
        val range = ApplyRanges.resolve(
            applyRange = applyRange,
            textLength = viewModel.grammarInput?.length ?: 0,
            hasUserSelection = viewModel.uiStateV2.value.selectionRange != null,
        )
        if (range != null) {
            // Apply the result to the resolved range only.
            onRequest?.invoke(
                RequestAction.applyResultInRange(
                    viewModel.grammarResult,
                    range
                )
            )
        } else {
            // No range resolved: apply the result as a whole.
            onRequest?.invoke(RequestAction.applyResult(viewModel.grammarResult))
        }
    }

    /**
     * Going back sends applyResult with no result, so the host returns to the keyboard without
     * inserting text.
     */
    private fun onBackClick() {
        onRequest?.invoke(
            RequestAction.applyResult(null)
        )
    }

    private fun onStandardClick() { onNoErrorsToneClick?.invoke(WritingTone.STANDARD) }
    private fun onFormalClick() { onNoErrorsToneClick?.invoke(WritingTone.FORMAL) }
    private fun onHumanizeClick() { onNoErrorsToneClick?.invoke(WritingTone.HUMANIZE) }
    private fun onCustomClick() { onNoErrorsCustomClick?.invoke() }

    fun submitWithRange(userInput: String, applyRange: IntRange?, onRequest: (RequestAction) -> Unit) {
        // The range is stored before the request starts, so the view model and later applyRange
        // reads see it. A plain submitInput call leaves whatever range was set last.
        viewModel.applyRange = applyRange
        submitInput(userInput, onRequest)
    }

    override fun submitInput(userInput: String, onRequest: (RequestAction) -> Unit) {
        // The base class runs first, before any attempt bookkeeping or the request.
        super.submitInput(userInput, onRequest)
        // The attempt counter resets only when the text differs from the last attempted text.
        // Sending the same text twice keeps counting, while new text starts again from zero.
        if (userInput != viewModel.lastAttemptInput) {
            resetAttemptCount()
            viewModel.lastAttemptInput = userInput
        }
        // The request starts last, after the counters are settled.
        viewModel.fixGrammar(userInput)
    }

    fun reset() {
        viewModel.reset()
    }

    override fun createBinding(): LayoutKeyboardFixResultV2Binding {
        // Inflated with attachToParent true, so the layout root is added as a child of this view.
        return LayoutKeyboardFixResultV2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    override fun onPremiumGranted() {
    }

    /**
     * Despite its name, this method applies theme colors to every section and re-renders the diff.
     * prepareLayout also calls it.
     */
    override fun onUsageExhausted() {
        binding?.run {
            val isDark = ThemeUtils.isDarkTheme(context)
            val textColor = ThemeUtils.textColor(context)
            val accentColor = ThemeUtils.accentColor(context)
            tvFixResultText.setTextColor(textColor)
            tvApply.setTextColor(textColor)
            cardFixResult.tintBackground(accentColor)
            shimmerFixResult.applyTheme(accentColor, isDark)
            tvFixResultApply.tintBackground(accentColor)
            borderView.refreshTheme()

            // Buttons and icons take the inverse of the theme: black buttons with white icons in
            // dark mode, and white buttons with black icons in light mode.
            val buttonColor = ContextCompat.getColor(context, if (isDark) R.color.black else R.color.white)
            ivNoError.setColorFilter(ContextCompat.getColor(context, if (isDark) R.color.white else R.color.black))
            tvNoError.setTextColor(textColor)
            val labels = listOf(tvNoErrorsToneStandard, tvNoErrorsToneFormal, tvNoErrorsToneHumanize)
            labels.forEach {
                it.setTextColor(textColor)
                it.tintBackground(buttonColor)
            }
            // tvNoErrorsToneCustom is an icon: tint the icon and its background.
            val customIconColor = ContextCompat.getColor(context, if (isDark) R.color.white else R.color.black)
            tvNoErrorsToneCustom.setColorFilter(customIconColor)
            tvNoErrorsToneCustom.tintBackground(buttonColor)
            vGradientFadeRight.setBackgroundResource(
                if (isDark) R.drawable.gradient_fade_right_dark else R.drawable.gradient_fade_right
            )
            ivErrorEmpty.setColorFilter(ContextCompat.getColor(context, if (isDark) R.color.white else R.color.black))
            tvErrorEmpty.setTextColor(textColor)
            btnEmptyFixBackToKeyboard.setTextColor(
                ContextCompat.getColor(context, if (isDark) R.color.black else R.color.white)
            )
        }

        // Rebuilds the diff so its spans pick up the current theme, but only when the result has
        // errors, which is the same condition that shows Diff.
        val result = viewModel.uiStateV2.value.result
        if (result != null && result.errors.isNotEmpty()) {
            renderDiffSpannable(
                SubState.Diff(
                    correctedText = result.correctedText,
                    originalText = viewModel.grammarInput ?: ""
                )
            )
        }
    }

    /**
     * Does nothing when the binding or its text view is absent. Each call launches its own
     * coroutine.
     */
    fun renderDiffSpannable(subState: SubState.Diff) {
        binding?.tvFixResultText?.let { fixResultText ->
            coroutineScope.launch {
                // Build the diff spannable off the main thread, then set it on the view.
                val spannable = withContext(Dispatchers.Default) {
                    // The span padding is 2 dp converted to pixels. For example, a density of 3
                    // gives 6 px.
                    val density = context.resources.displayMetrics.density
                    val bgPadding = 2f * density
                    DiffSpannable.build(
                        originalText = subState.originalText,
                        correctedText = subState.correctedText,
                        isDarkMode = ThemeUtils.isDarkTheme(context),
                        colorAdd = ContextCompat.getColor(context, R.color.mint_green50),
                        bgPaddingPx = bgPadding,
                    )
                }
                // Runs after withContext returns, on coroutineScope's dispatcher, and replaces the
                // plain text that showSubState set.
                fixResultText.text = spannable
            }
        }
    }

    /**
     * Shows or hides the result shimmer together with the disable overlay.
     */

    fun setResultShimmerVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden views take no layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding?.shimmerFixResult?.visibility = visibility
        binding?.disableView?.visibility = visibility
    }

    // ---- SubState rendering ----

    fun showSubState(subState: SubState) {
        binding?.run {
            // Each branch shows exactly one of the card, the no-errors layout or the empty-fix
            // layout. The apply button is shown only together with the card.
            when (subState) {
                is SubState.Diff -> {
                    // The plain corrected text fills the card until renderDiffSpannable replaces
                    // it with the styled diff.
                    tvFixResultText.text = subState.correctedText
                    cardFixResult.show()
                    tvFixResultApply.show()
                    layoutNoErrors.hide()
                    layoutEmptyFix.hide()
                    renderDiffSpannable(subState)
                }

                is SubState.Empty -> {
                    cardFixResult.hide()
                    tvFixResultApply.hide()
                    layoutNoErrors.show()
                    layoutEmptyFix.hide()
                }

                is SubState.Idle -> {
                    cardFixResult.hide()
                    tvFixResultApply.hide()
                    layoutNoErrors.hide()
                    layoutEmptyFix.show()
                }
            }
        }
    }

    companion object {
        /**
         * The endpoint used for all logging here. onApplyClick refers to Endpoint.GRAMMAR
         * directly, which is the same value.
         */
        private val ENDPOINT = Endpoint.GRAMMAR
    }
}
