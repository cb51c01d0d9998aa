/*
 * Shows the results of a grammar check inside the keyboard and reports each outcome to the host
 * through onRequest. submitInput records the selection, starts the request through the base class
 * and asks GrammarKeyboardViewModel to fix the text. The view model's uiState then flows into
 * handleUiState, which picks the empty, no-errors or correction view and tells the host which
 * panel to show. One-shot events from the view model drive daily-usage bookkeeping, attempt counts
 * and analytics in handleEffect. Nothing reaches the views until setupDataObserver has started
 * both collectors, and resetState clears the shared view-model fields.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.LayoutKeyboardFixResultV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardRequestCallback
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope

import com.github.difflib.text.DiffRowGenerator
import org.koin.core.component.get

import kotlin.NoWhenBranchMatchedException
import kotlin.ranges.IntRange

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AttemptCount
import unnamed.CorrectionResult
import unnamed.DiffTagFormatter
import unnamed.DiffTagFunction
import unnamed.EmptyState
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.trackRequestError
import unnamed.trackRequestSuccess
import unnamed.applyBackgroundColor
import unnamed.FixGrammarUiState
import unnamed.FixResultState
import unnamed.KeyboardAnalytics
import unnamed.KeyboardRequestParams
import unnamed.getPrimaryButtonColor
import unnamed.getPrimaryTextColor
import unnamed.isNightMode
import unnamed.MemoryCache
import unnamed.NoErrorsState
import unnamed.OffsetModifier
import unnamed.ResultEffect
import unnamed.UiEffect
import unnamed.hide
import unnamed.offsetRange
import unnamed.show

/**
 * Keyboard panel for grammar fixes, built on the daily-free-usage base; the view model holds the
 * request state and this view only renders it and forwards user actions.
 */
class GrammarKeyboardV2(
    context: Context,
    attrs: AttributeSet?,
) : DailyFreeUsageKeyboard<LayoutKeyboardFixResultV2Binding>(context, attrs) {

    /**
     * Wires the result, back and tone buttons, then themes the views; every listener calls a
     * nullable callback, so a tap does nothing while that callback is unset.
     */
    override fun onStart() {
        // Clips the card's children to its outline so content cannot draw past the card's shape.
        binding?.cardFixResult?.clipToOutline = true

        binding?.apply {
            tvFixResultApply.setOnClickListener {
                KeyboardAnalytics.trackTapPaste(KeyboardTabFeature.GRAMMAR_CHECK)
                KeyboardAnalytics.trackResultTapApply(Endpoint.GRAMMAR, hasFreeUsage(), null)
                // offsetRange combines the stored selection, the length of the pending input and
                // whether limit info is present; a null result means the whole text is replaced.
                val range = offsetRange(
                    applyRange, viewModel.pendingInput?.length ?: 0,
                    viewModel.uiState.value.limitInfo != null
                )
                // A non-null range sends PASS_RESULT_SELECTION with that range, otherwise
                // PASS_RESULT; both carry the view model's lastCorrection, which may be null after
                // resetState.
                if (range != null) onRequest?.invoke(
                    KeyboardRequestParams(
                        KeyboardRequestState.PASS_RESULT_SELECTION,
                        viewModel.lastCorrection, range = range
                    )
                )
                else onRequest?.invoke(
                    KeyboardRequestParams(
                        KeyboardRequestState.PASS_RESULT,
                        viewModel.lastCorrection
                    )
                )
            }

            btnEmptyFixBackToKeyboard.setOnClickListener {
                onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.BACK))
            }
            tvNoErrorsToneStandard.setOnClickListener {
                onNoErrorsToneClick?.invoke(WritingTone.STANDARD)
            }
            tvNoErrorsToneFormal.setOnClickListener {
                onNoErrorsToneClick?.invoke(WritingTone.FORMAL)
            }
            tvNoErrorsToneHumanize.setOnClickListener {
                onNoErrorsToneClick?.invoke(WritingTone.CONVERSATIONAL)
            }
            ivNoErrorsToneCustom.setOnClickListener {
                onNoErrorsCustomClick?.invoke()
            }

        }

        // Runs on every start, so the colors follow the night mode in effect when the keyboard
        // opens.
        applyThemeColors()
    }

    /**
     * Both collectors live in this view's coroutineScope; handleUiState and handleEffect run only
     * while that scope is active.
     */
    override fun setupDataObserver() {
        viewModel.uiState.onEach { handleUiState(it) }.launchIn(coroutineScope)
        viewModel.event.onEach { handleEffect(it) }.launchIn(coroutineScope)
    }

    /**
     * Handles only ResultEffect and ErrorEffect; any other UiEffect is ignored.
     */
    fun handleEffect(effect: UiEffect) {
        if (effect is ResultEffect) {
            // The first request from the explore keyboard does not count against the daily usage
            if (MemoryCache.lookup("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                // Only requests that are not flagged reach resetDailyUsage.
                resetDailyUsage()
            } else {
                // Removing the flag exempts just the first request; the next ResultEffect goes
                // through resetDailyUsage.
                MemoryCache.evict("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
            }
            // Posting defers the redraw until the current layout pass has finished.
            binding?.borderView?.post { binding?.borderView?.invalidate() }
            // The success count is read before recordAttempt(true) records this attempt.
            Analytics.trackRequestSuccess(
                UsageContext.KEYBOARD, PageScreen.GRAMMAR, attemptCount.success, Endpoint.GRAMMAR,
                effect.response, hasFreeUsage(), viewModel.pendingInput ?: ""
            )
            recordAttempt(true)
            KeyboardAnalytics.trackResultShown(Endpoint.GRAMMAR, null, null, null, hasFreeUsage())
            return
        }
        if (effect is ErrorEffect) {
            val throwable = effect.throwable
            // An ErrorEffect without a throwable is dropped entirely: nothing is tracked and no
            // attempt is recorded.
            if (throwable != null) {
                val message = ErrorMessageMapper.toErrorKey(throwable, resources)
                Analytics.trackRequestError(
                    context, message, Endpoint.GRAMMAR, UsageContext.KEYBOARD, PageScreen.GRAMMAR,
                    attemptCount.failure, throwable, hasFreeUsage()
                )
                recordAttempt(false)
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "keyboard_error_shown",
                        mapOf("type" to Endpoint.GRAMMAR.featureValue, "value" to message)
                    )
                )
            }
        }
    }

    /**
     * Colors every result, no-errors and error view for the current night mode, then redraws the
     * diff so its highlight colors match.
     */
    fun applyThemeColors() {
        binding?.let { b ->
            val isNight = context.isNightMode()
            val textPrimary = context.getPrimaryTextColor()
            val primaryBtn = context.getPrimaryButtonColor()

            b.tvFixResultText.setTextColor(textPrimary)
            b.tvApply.setTextColor(textPrimary)
            applyBackgroundColor(primaryBtn, b.cardFixResult)

            b.shimmerFixResult.applyThemeColor(primaryBtn, isNight)
            applyBackgroundColor(primaryBtn, b.tvFixResultApply)

            // Border color — White_20 for dark, Black_20 for light
            b.borderView.let { bv ->
                bv.borderPaint.color = ContextCompat.getColor(
                    bv.context, if (bv.context.isNightMode()) R.color.white_20 else R.color.black_20
                )
                bv.invalidate()
            }

            // Icon contrast: primary icons use inverted bg, secondary icons use default
            val iconOnPrimaryBg = ContextCompat.getColor(context, if (isNight) R.color.black else R.color.white)
            // Holds a resource id, not a color; it is resolved on the next line.
            val iconDefault = if (isNight) R.color.white else R.color.black
            val iconCustomColor = ContextCompat.getColor(context, iconDefault)

            b.ivNoError.setColorFilter(iconCustomColor)
            b.tvNoError.setTextColor(textPrimary)
            listOf(b.tvNoErrorsToneStandard, b.tvNoErrorsToneFormal, b.tvNoErrorsToneHumanize).forEach { tv ->
                tv.setTextColor(textPrimary)
                applyBackgroundColor(iconOnPrimaryBg, tv)
            }

            b.ivNoErrorsToneCustom.setColorFilter(iconCustomColor)
            applyBackgroundColor(iconOnPrimaryBg, b.ivNoErrorsToneCustom)
            // The fade gradient has separate drawables for dark and light themes.
            b.vGradientFadeRight.setBackgroundResource(
                if (isNight) R.drawable.gradient_fade_right_dark else R.drawable.gradient_fade_right
            )

            // Error state icons — white in dark, black in light
            val iconErrorColor = ContextCompat.getColor(
                context, if (isNight) R.color.white else R.color.black
            )
            b.ivErrorEmpty.setColorFilter(iconErrorColor)
            b.tvErrorEmpty.setTextColor(textPrimary)
            val iconErrorInverted = ContextCompat.getColor(
                context, if (isNight) R.color.black else R.color.white
            )
            b.btnEmptyFixBackToKeyboard.setTextColor(iconErrorInverted)

        }

        // Reload result text to apply diff highlight colors for current theme
        val response = viewModel.uiState.value.result ?: return
        // Only corrections with errors show diff text; the no-errors state has no text to recolor.
        if (response.errors.isNotEmpty()) {
            val container = CorrectionResult(response.correctedText, viewModel.pendingInput ?: "")
            binding?.let { renderDiffSpannable(it.tvFixResultText, container) }
        }
    }

    // Builds the highlighted diff between input and correction off the main thread
    private fun renderDiffSpannable(textView: AppCompatTextView, state: CorrectionResult) {
        // Each call starts a new job in the view's scope; the text is assigned after withContext
        // returns to the scope's dispatcher, so the slow diff work stays on Dispatchers.Default.
        coroutineScope.launch {
            val spannable = withContext(Dispatchers.Default) {
                val density = context.resources.displayMetrics.density
                val input = state.originalText
                val isNightMode = context.isNightMode()
                val insertedColor = ContextCompat.getColor(context, R.color.mint_green50)
                // A stroke of 2 dp in pixels; for example, a density of 3.0 gives 6 px.
                val strokeWidth = density * 2f
                val output = state.correctedText
                // With mergeOriginalRevised, each row's oldLine holds both removed and inserted
                // words, each wrapped by its tag function and split by word.
                val diffGenerator = DiffRowGenerator.create()
                    .showInlineDiffs(true)
                    .mergeOriginalRevised(true)
                    .inlineDiffBySplitter(DiffRowGenerator.SPLITTER_BY_WORD)
                    .oldTag(DiffTagFunction(DiffTagFormatter(3), 0))
                    .newTag(DiffTagFunction(DiffTagFormatter(3), 1))
                    .build()

                // Input and output are each passed as a one-element list; the join below separates
                // rows with newlines if more than one comes back.
                val diffChunks = diffGenerator.generateDiffRows(listOf(input), listOf(output))
                val transcriptText = StringBuilder()
                diffChunks.forEachIndexed { idx, chunk ->
                    transcriptText.append(chunk.oldLine)
                    if (idx < diffChunks.size - 1) transcriptText.append("\n")
                }

                // Turns the tagged transcript into styled text using the theme, the insertion
                // color and the stroke width.
                OffsetModifier.buildSpannable(transcriptText.toString(), isNightMode, insertedColor, strokeWidth, true)
            }
            textView.text = spannable
        }
    }

    /**
     * The selection passed to submitInput; null means the request covers the whole input.
     */
    val applyRange: IntRange?
        get() = viewModel.selectionRange

    val originalGrammarInput: String?
        get() = viewModel.sourceText

    /**
     * Resolved from Koin on first access, and that one instance is used from then on; resetState
     * and submitInput write to its fields directly.
     */
    private val viewModel: GrammarKeyboardViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<GrammarKeyboardViewModel>()
    }

    /**
     * Set by the host; tone taps on the no-errors view are forwarded here.
     */
    var onNoErrorsToneClick: ((WritingTone) -> Unit)? = null
    var onNoErrorsCustomClick: (() -> Unit)? = null

    companion object {
        const val VIEW_INDEX = 0
    }

    /**
     * The layout is inflated without attaching and then added by hand, so it is already a child of
     * this view when the binding is made.
     */
    override fun createBinding(): LayoutKeyboardFixResultV2Binding =
        LayoutKeyboardFixResultV2Binding.bind(
            LayoutInflater.from(context).inflate(R.layout.layout_keyboard_fix_result_v2, this, false).also { addView(it) }
        )

    /**
     * Shows exactly one of three views: the result card with its apply button, the no-errors
     * layout, or the empty layout.
     */
    fun renderSubState(subState: FixResultState) {
        binding?.apply {
            val isCorrection = subState is CorrectionResult
            val layoutEmpty = layoutEmptyFix
            val layoutNoError = layoutNoErrors
            val tvApply = tvFixResultApply
            val cardResult = cardFixResult

            if (isCorrection) {
                val correction = subState as CorrectionResult

                // The plain corrected text appears at once and is replaced by the diff when the
                // background job finishes.
                tvFixResultText.text = correction.correctedText
                cardResult.show()
                tvApply.show()
                layoutNoError.hide()
                layoutEmpty.hide()
                binding?.let { renderDiffSpannable(it.tvFixResultText, correction) }
            } else {
                when (subState) {
                    is NoErrorsState -> {
                        cardResult.hide(); tvApply.hide()
                        layoutNoError.show(); layoutEmpty.hide()
                    }

                    is EmptyState -> {
                        cardResult.hide(); tvApply.hide()
                        layoutNoError.hide(); layoutEmpty.show()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * Passes the premium flag to the view model, which recomputes the limit.
     */
    fun updateLimitForPremium(isUnlimited: Boolean) {
        viewModel.recomputeLimitForPremium(isUnlimited)
    }

    /**
     * Replays only the loading state, so the host can show loading again after it reattaches;
     * finished states are not re-sent.
     */
    fun renderCurrentState() {
        val state = viewModel.uiState.value
        if (state.isLoading) {
            handleUiState(state)
        }
    }

    /**
     * Checks run in order: loading, empty, error, then result. For example, a result with no
     * errors and non-null limitInfo shows NoErrorsState, sends SUCCESS and then
     * SHOW_VIEW_WITH_LIMIT, because the limit check comes before the no-errors check.
     */
    fun handleUiState(state: FixGrammarUiState) {
        if (state.isLoading) {
            onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.LOADING))
            return
        }
        if (state.isEmpty) {
            renderSubState(EmptyState)
            onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW_INFO))
        } else if (state.error != null) {
            // On an error only ERROR is sent; the visible sub-state is left as it was.
            onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.ERROR))
        } else {
            val result = state.result
            // With no result and no error, the empty view is shown but the host gets no SUCCESS or
            // show request.
            if (result == null) {
                renderSubState(EmptyState)
                return
            }
            val isNoErrors = result.errors.isEmpty()
            renderSubState(
                if (isNoErrors) NoErrorsState
                else CorrectionResult(result.correctedText, viewModel.pendingInput ?: "")
            )
            onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SUCCESS))

            val limitInfo = state.limitInfo
            val showRequest = when {
                limitInfo != null -> KeyboardRequestParams(
                    KeyboardRequestState.SHOW_VIEW_WITH_LIMIT, correction = limitInfo
                )
                isNoErrors -> KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW_INFO)
                else -> KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW)
            }
            onRequest?.invoke(showRequest)
        }
    }

    /**
     * Cancelling the view model's running children first stops an in-flight request from posting
     * its result after the reset. The default state assigned last reaches handleUiState through
     * the collector.
     */
    fun resetState() {
        viewModel.viewModelScope.coroutineContext.cancelChildren()
        viewModel.lastCorrection = null
        viewModel.pendingInput = null
        // lastInput is kept, so resubmitting the same text still keeps the current attempt counts.
        viewModel.sourceText = null
        viewModel.selectionRange = null
        viewModel.uiState.value = FixGrammarUiState()
    }

    /**
     * Order matters: the selection is stored before the request starts, so the Apply button later
     * uses the range from this submission.
     */
    fun submitInput(
        userInput: String,
        editSelection: IntRange?,
        onRequest: KeyboardRequestCallback
    ) {
        viewModel.selectionRange = editSelection
        super.startRequest(userInput, onRequest)
        // Resubmitting identical text keeps the current attempt counts; new text starts a fresh
        // AttemptCount.
        if (userInput != viewModel.lastInput) {
            attemptCount = AttemptCount()
            viewModel.lastInput = userInput
        }
        viewModel.fixGrammar(userInput)
    }

    /**
     * The shimmer and the disabling overlay always change together; GONE also removes them from
     * the layout.
     */
    fun setResultShimmerVisible(visible: Boolean) {
        val vis = if (visible) View.VISIBLE else View.GONE
        binding?.shimmerFixResult?.visibility = vis
        binding?.disableView?.visibility = vis
    }

}
