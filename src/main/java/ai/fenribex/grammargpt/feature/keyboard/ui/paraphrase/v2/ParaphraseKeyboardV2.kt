/*
 * Runs the keyboard's paraphrase panel. It starts rephrase requests through a shared view model,
 * draws the view model's state as a result card with a row of tone pills, and passes results back
 * to the host through onRequest. startParaphrase, startParaphraseWithLength and setInitialText
 * seed the view model's input, tone, length and caches. Pill taps, refresh and retry send further
 * requests. limitFlow states are drawn by handleState, while effectFlow carries one-off success
 * and error events used for analytics and attempt counts. The host gates uncached requests through
 * onValidateAndRequest, and reset clears the session.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseResultV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardRequestCallback
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter.ParaphraseKeyboardToneAdapter
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import unnamed.AnalyticsEvent
import unnamed.AttemptCount
import unnamed.Analytics
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.trackRequestError
import unnamed.trackRequestSuccess
import unnamed.KeyboardAnalytics
import unnamed.KeyboardRequestParams
import unnamed.getPrimaryButtonColor
import unnamed.getPrimaryTextColor
import unnamed.isNightMode
import unnamed.MemoryCache
import unnamed.ParaphraseOptions
import unnamed.ParaphraseUiState
import unnamed.ParaphraseV2UiState
import unnamed.ResultEffect
import unnamed.ToneItem
import unnamed.ViewUtils
import unnamed.WritingOptionsState
import unnamed.offsetRange

class ParaphraseKeyboardV2 constructor(
    context: Context,
    attrs: AttributeSet?,
) : DailyFreeUsageKeyboard<LayoutKeyboardParaphraseResultV2Binding>(context, attrs) {

    /**
     * Resolved from Koin on first use, and lazy keeps that one instance, so every method here
     * shares its fields as the session state: inputs, tone, length, caches and request counters.
     */
    private val viewModel: ParaphraseKeyboardViewModel by lazy { getKoin().get<ParaphraseKeyboardViewModel>() }
    /**
     * Tone taps go to onOptionSelected with the tapped tone's options.
     */
    private val tonesAdapter = ParaphraseKeyboardToneAdapter().apply { onItemClick = { item -> onOptionSelected(item.options) } }

    /** Invoked when the custom tone icon is tapped. */
    var onOptionsClick: (() -> Unit)? = null

    /** Runs the given request once it has been validated. */
    var onValidateAndRequest: ((() -> Unit) -> Unit)? = null

    // ======================== PUBLIC API ========================

    /** Prepares the view model for [text] without sending a request. */
    fun setInitialText(text: String, suggestionLengthRange: IntRange?, onRequest: KeyboardRequestCallback) {
        // Only seeds state and sends no request. The text goes to pendingInput, which tone taps,
        // refresh and retry read, and to lastInput, which analytics and the apply range read.
        // Tone, length, target language, history and result cache go back to their defaults, so
        // results cached for an earlier text are not served for this one. lastResult and
        // attemptCount are left as they are.
        this.onRequest = onRequest
        userInput = text
        viewModel.pendingInput = text
        viewModel.lastInput = text
        viewModel.lengthRange = suggestionLengthRange
        viewModel.tone = WritingTone.STANDARD
        viewModel.length = WritingLength.NORMAL
        viewModel.targetLanguage = null
        viewModel.history.clear()
        viewModel.resultCache.clear()
    }

    override fun createBinding(): LayoutKeyboardParaphraseResultV2Binding {
        // Inflated with attachToRoot false and then added by hand, so the binding is bound to the
        // inflated root that now sits inside this view.
        return LayoutInflater.from(context).inflate(R.layout.layout_keyboard_paraphrase_result_v2, this, false).also { view ->
            addView(view)
        }.run(LayoutKeyboardParaphraseResultV2Binding::bind)
    }

    override fun onStart() {
        binding?.run {
            // Tone pills scroll horizontally with no item animator and an item view cache size of
            // 0, so detached holders are not kept aside. onMeasure restyles only the holders
            // attached at that moment.
            rvParaphraseTones.layoutManager = LinearLayoutManager(this@ParaphraseKeyboardV2.context, LinearLayoutManager.HORIZONTAL, false)
            rvParaphraseTones.itemAnimator = null
            rvParaphraseTones.setItemViewCacheSize(0)
            rvParaphraseTones.adapter = tonesAdapter

            // apply, refresh, tune, back
            tvParaphraseApply.setOnClickListener { applyResult() }
            ivParaphraseRefresh.setOnClickListener { validateAndRequest() }
            // The custom tone icon first copies the current tone, length and target language into
            // settingsState, so that state holds the live values before onOptionsClick runs.
            tvParaphraseToneCustom.setOnClickListener { updateOptionsState(); onOptionsClick?.invoke() }
            // Going back to the keyboard clears the whole session through reset.
            btnBackToKeyboard.setOnClickListener { reset() }
        }
        // Applies the theme colors once the views and listeners exist.
        onFreeUsageUpdated()
    }

    override fun setupDataObserver() {
        // limitFlow carries the renderable state and is redrawn on every emission, while
        // effectFlow carries the one-off events handled below. Both are launched in the base
        // class's coroutineScope.
        viewModel.limitFlow.onEach { handleState(it) }.launchIn(coroutineScope)
        viewModel.effectFlow.onEach { event ->
            when (event) {
                is ResultEffect -> {
                    // A true MemoryCache flag marks the first request from the explore keyboard.
                    // That one result skips resetDailyUsage and removes the flag, so every later
                    // result calls resetDailyUsage again.
                    if (MemoryCache.lookup("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                        resetDailyUsage()
                    } else {
                        MemoryCache.evict("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                    }
                    // Hiding the glow goes through post, so it runs from the view's message queue
                    // after the current work on the UI thread.
                    binding?.paraphraseBorderView?.post {
                        binding?.paraphraseBorderView?.hideGlowing()
                    }
                    // The success counter is read here, before recordAttempt(true) runs below.
                    // content falls back to an empty string when there is no last input.
                    Analytics.trackRequestSuccess(
                        usageContext = UsageContext.KEYBOARD,
                        screen = PageScreen.PARAPHRASE,
                        attempt = attemptCount.success,
                        endpoint = Endpoint.REPHRASE,
                        usage = event.usage,
                        isPremium = hasFreeUsage(),
                        content = viewModel.lastInput ?: ""
                    )
                    recordAttempt(true)
                    KeyboardAnalytics.trackResultShown(Endpoint.REPHRASE, null, null, null, isPremiumUser = hasFreeUsage())
                }

                is ErrorEffect -> {
                    // An error effect without an error returns from this onEach step, so nothing
                    // is tracked and recordAttempt is not called.
                    val error = event.error ?: return@onEach
                    // The mapped error key is used as the value of both the request-error event
                    // and keyboard_error_shown.
                    val errorValue = ErrorMessageMapper.toErrorKey(error, resources)
                    val eventType = Endpoint.REPHRASE
                    Analytics.trackRequestError(
                        context,
                        errorValue,
                        eventType,
                        UsageContext.KEYBOARD,
                        PageScreen.PARAPHRASE,
                        attemptCount.failure,
                        error,
                        hasFreeUsage(),
                    )
                    recordAttempt(false)
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "keyboard_error_shown",
                            mapOf(
                                "type" to eventType.featureValue,
                                "value" to errorValue
                            )
                        )
                    )
                }

                else -> {}
            }
        }.launchIn(coroutineScope)
    }

    // Last applied compact state; null until the first measure with a height.
    private var compactLayout: Boolean? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizing depends on the height just measured. A height of 0 or less is ignored, and
        // compactLayout stays as it was.
        val h = measuredHeight
        if (h <= 0) return
        val density = resources.displayMetrics.density
        // Compact means shorter than 190 dp. At density 2.75 the cutoff is 522.5 px, so a 500 px
        // tall view is compact and a 600 px one is not.
        val compact = h < 190 * density
        // Styles are rewritten only when the mode flips, so repeated measures in the same mode
        // stop after the first super.onMeasure.
        if (compact == compactLayout) return
        compactLayout = compact
        val b = binding ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Main result text
        val textSize = if (compact) 14f else 16f
        b.tvParaphraseResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // Compact lines are spaced 1.3 times; otherwise the layout's default spacing comes back.
        b.tvParaphraseResultText.setLineSpacing(0f, if (compact) 1.3f else 1f)

        // Result card margins
        val cardLp = b.cardParaphraseResult.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are dp scaled to pixels and truncated. At density 2.75 a compact card gets 11 px
        // top and 11 px bottom, and a regular one gets 27 px top and 22 px bottom.
        cardLp.topMargin = ((if (compact) 4f else 10f) * density).toInt()
        cardLp.bottomMargin = ((if (compact) 4f else 8f) * density).toInt()
        // Assigning the params back makes the view request a new layout with the changed margins.
        b.cardParaphraseResult.layoutParams = cardLp

        // Apply button
        val applyTextSize = if (compact) 14f else 16f
        b.tvParaphraseApply.setTextSize(TypedValue.COMPLEX_UNIT_SP, applyTextSize)
        val applyLp = b.tvParaphraseApply.layoutParams
        applyLp.height = ((if (compact) 36f else 40f) * density).toInt()
        b.tvParaphraseApply.layoutParams = applyLp

        // Refresh button
        val refreshLp = b.ivParaphraseRefresh.layoutParams
        // The refresh button stays square, at 36 dp or 40 dp per side.
        refreshLp.height = ((if (compact) 36f else 40f) * density).toInt()
        refreshLp.width = ((if (compact) 36f else 40f) * density).toInt()
        b.ivParaphraseRefresh.layoutParams = refreshLp

        // Tone list text size
        val toneTextSize = if (compact) 12f else 14f
        // Only tone pills attached right now are resized. The adapter is not notified, and holders
        // of other types are skipped.
        for (i in 0 until b.rvParaphraseTones.childCount) {
            val holder = b.rvParaphraseTones.getChildViewHolder(b.rvParaphraseTones.getChildAt(i) ?: continue)
            if (holder is ParaphraseKeyboardToneAdapter.ParaphraseKeyboardToneViewHolder) {
                holder.binding.txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, toneTextSize)
            }
        }

        // Back button
        val backTextSize = if (compact) 14f else 16f
        b.btnBackToKeyboard.setTextSize(TypedValue.COMPLEX_UNIT_SP, backTextSize)
        // Back button padding is 12 by 8 dp when compact and 16 by 16 dp otherwise, with the same
        // values on opposite sides.
        val backPadH = ((if (compact) 12f else 16f) * density).toInt()
        val backPadV = ((if (compact) 8f else 16f) * density).toInt()
        b.btnBackToKeyboard.setPadding(backPadH, backPadV, backPadH, backPadV)

        // Measures again so the final size reflects the text sizes, margins and paddings set
        // above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /** Empty state replaces the whole view; loaded content hides it. Actions are hidden during the empty state. */
    fun setLoadingVisible(visible: Boolean) {
        // Also used for the empty-input state in handleState. Each other part always takes the
        // opposite visibility of layoutEmpty, and nothing happens without a binding.
        binding?.run {
            layoutEmpty.visibility = if (visible) View.VISIBLE else View.GONE
            paraphraseTonePillsRow.visibility = if (visible) View.GONE else View.VISIBLE
            cardParaphraseResult.visibility = if (visible) View.GONE else View.VISIBLE
            paraphraseBorderView.visibility = if (visible) View.GONE else View.VISIBLE
            layoutParaphraseActions.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    /** Show/hide the shimmer and the overlay above the result. */
    fun setResultShimmerVisible(visible: Boolean) {
        // The disable view always switches together with the shimmer.
        val vis = if (visible) View.VISIBLE else View.GONE
        binding?.shimmerParaphraseResult?.visibility = vis
        binding?.disableView?.visibility = vis
    }

    // ======================== REQUEST FLOW ========================

    /**
     * Starts a paraphrase of [userInput] with the default tone and length.
     * A new input resets the attempt count.
     */
    fun startParaphrase(userInput: String, suggestionLengthRange: IntRange?, onRequest: KeyboardRequestCallback) {
        viewModel.lengthRange = suggestionLengthRange
        // The attempt counter survives repeated starts with the same text. It is replaced only
        // when the text differs from originalInput.
        if (userInput != viewModel.originalInput) {
            attemptCount = AttemptCount()
            viewModel.originalInput = userInput
        }
        // requestCount restarts at 0 for each start, and refreshResult raises it by one per
        // refresh.
        viewModel.requestCount = 0
        startRequest(userInput, onRequest)
        viewModel.resultCache.clear()
        viewModel.history.clear()
        viewModel.tone = WritingTone.STANDARD
        viewModel.length = WritingLength.NORMAL
        viewModel.targetLanguage = null
        viewModel.fallbackLength = WritingLength.NORMAL
        // With fallbackLength set to NORMAL, handleState leaves the length out of pill labels
        // whose length value matches it.
        viewModel.requestParaphrase(userInput, WritingTone.STANDARD, WritingLength.NORMAL, null, false)
    }

    /**
     * Works like startParaphrase, but the first request uses the given tone and length.
     * viewModel.tone and length are still set to STANDARD and NORMAL before the request.
     * fallbackLength takes the given length, which changes which pill labels omit their length
     * part.
     */
    fun startParaphraseWithLength(
        userInput: String,
        suggestionLengthRange: IntRange?,

        tone: WritingTone,
        length: WritingLength = WritingLength.NORMAL,
        onRequest: KeyboardRequestCallback
    ) {
        if (userInput != viewModel.originalInput) {
            attemptCount = AttemptCount()
            viewModel.originalInput = userInput
        }
        viewModel.requestCount = 0
        viewModel.lengthRange = suggestionLengthRange
        startRequest(userInput, onRequest)
        viewModel.resultCache.clear()
        viewModel.history.clear()
        viewModel.tone = WritingTone.STANDARD
        viewModel.length = WritingLength.NORMAL
        viewModel.targetLanguage = null
        viewModel.fallbackLength = length
        viewModel.requestParaphrase(userInput, tone, length, null, false)
    }

    private fun onOptionSelected(item: ParaphraseOptions) {
        // Tone taps need pendingInput and are ignored without it. Tone and length are matched by
        // their string value, and unknown values fall back to STANDARD and NORMAL.
        val text = viewModel.pendingInput ?: return
        val tone = WritingTone.entries.find { it.value == item.tone } ?: WritingTone.STANDARD
        val length = WritingLength.entries.find { it.value == item.length } ?: WritingLength.NORMAL

        val block: () -> Unit = { rephraseWithOption(text, tone, length, item) }
        // A cached tone, length and specify combination runs straight away. Otherwise the request
        // waits on onValidateAndRequest, and if no handler is set the tap does nothing.
        val cacheKey = ParaphraseKeyboardViewModel.cacheKey(tone, length, item.specify)
        if (viewModel.resultCache.containsKey(cacheKey)) {
            block.invoke()
        } else {
            onValidateAndRequest?.invoke(block)
        }
    }

    private fun validateAndRequest() {
        val text = viewModel.pendingInput ?: return
        // Refresh always goes through onValidateAndRequest, without a cache check. It does nothing
        // without pendingInput or a handler.
        onValidateAndRequest?.invoke { refreshResult(text) }
    }

    private fun rephraseWithOption(
        text: String,
        tone: WritingTone,
        length: WritingLength,
        option: ParaphraseOptions
    ) {
        // Pill choices are the only requests here sent with isSelect true. The option's specify
        // goes in the slot that refresh fills with targetLanguage.
        viewModel.requestParaphrase(text, tone, length, option.specify, isSelect = true)
    }

    /** Copies the current tone, length and specify into the options state. */
    fun updateOptionsState() {
        // The third slot gets targetLanguage, which retry later reads back as selectedSpecify.
        viewModel.settingsState.value = WritingOptionsState(viewModel.tone, viewModel.length, viewModel.targetLanguage)
    }

    // ======================== PARAPHRASE ========================

    /** Requests again with the current tone and length. */
    private fun refreshResult(text: String) {
        // requestCount is raised before sending. startParaphrase and startParaphraseWithLength set
        // it back to 0.
        viewModel.requestCount++
        viewModel.requestParaphrase(text, viewModel.tone, viewModel.length, viewModel.targetLanguage, false)
    }

    /** Passes the paraphrased result back to the keyboard. */
    private fun applyResult() {
        KeyboardAnalytics.trackTapPaste(KeyboardTabFeature.PARAPHRASE)
        KeyboardAnalytics.trackResultTapApply(Endpoint.REPHRASE, hasFreeUsage(), null)
        // lengthRange is the suggestion range given at start, and reset sets it to null.
        // offsetRange combines it with the length of lastInput (0 when there is none) and with
        // whether the current state has limitInfo.
        val position = viewModel.lengthRange
        val originLength = viewModel.lastInput?.length ?: 0
        val offRange = offsetRange(
            position,
            originLength,
            viewModel.limitFlow.value.limitInfo != null
        )

        // A non-null range sends PASS_RESULT_SELECTION carrying it. A null range sends PASS_RESULT
        // with only the text. Both carry lastResult, which may be null.
        if (offRange != null) {
            onRequest?.invoke(
                KeyboardRequestParams(
                    state = KeyboardRequestState.PASS_RESULT_SELECTION,
                    text = viewModel.lastResult,
                    range = offRange
                )
            )
        } else {
            onRequest?.invoke(
                KeyboardRequestParams(
                    state = KeyboardRequestState.PASS_RESULT,
                    text = viewModel.lastResult
                )
            )
        }
    }

    // ======================== UI RENDERING ========================

    /** Re-renders the current state if it is loading. */
    fun renderIfLoading() {
        // Reads the current value of limitFlow without waiting for an emission.
        val state = viewModel.limitFlow.value
        if (state.isLoading) {
            handleState(state)
        }
    }

    /** Re-renders the current state if it holds a result and no error. */
    fun renderIfResult() {
        val state = viewModel.limitFlow.value
        // A result that comes with an error is not redrawn here.
        if (state.result != null && state.error == null) {
            handleState(state)
        }
    }

    /** Renders [uiState] into the view and reports the state through onRequest. */
    fun handleState(uiState: ParaphraseV2UiState) {
        // Empty input shows the empty layout, reports SHOW_VIEW_INFO and returns before the pills
        // or result are touched.
        if (uiState.isEmptyInput) {
            setLoadingVisible(true)
            onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.SHOW_VIEW_INFO))
            return
        }
        setLoadingVisible(false)
        if (uiState.tones.isNotEmpty()) {
            // Hide the length part of the label for the session's default length
            val isDefaultLength = viewModel.fallbackLength.value
            val selected = uiState.selectedOptions
            val newItems = uiState.tones.map { item ->
                val friendlyLength = when (item.length) {
                    "Shorter" -> "Shorten"
                    "Longer" -> "Expand"
                    else -> item.length
                }
                // A null or empty specify adds nothing. Otherwise it is appended after a comma.
                val extra = item.specify
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ", $it" }
                    .orEmpty()
                // Take tone Formal and specify Email. A pill whose length equals the fallback
                // value gets the label Formal, Email. A pill with length Shorter gets Formal,
                // Shorten, Email. Lengths other than Shorter and Longer are shown unchanged.
                val label = if (item.length == isDefaultLength) {
                    "${item.tone}$extra"
                } else {
                    "${item.tone}, $friendlyLength$extra"
                }
                ToneItem(item, label, item.matchesSettings(selected))
            }
            // The first pill that matches the selected options is scrolled to once submitList has
            // committed the list. With no match, the list stays where it is.
            val selectedIndex = uiState.tones.indexOfFirst { it.matchesSettings(selected) }
            tonesAdapter.submitList(newItems) {
                if (selectedIndex >= 0) {
                    binding?.rvParaphraseTones?.smoothScrollToPosition(selectedIndex)
                }
            }
        }

        when {
            // Branches are checked in order, so loading wins over an error and an error wins over
            // a result. A state with none of these only updates the pills.
            uiState.isLoading -> {
                // Each load scrolls the result text back to the top.
                binding?.scrollParaphraseResult?.scrollTo(0, 0)
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.LOADING))
            }

            uiState.error != null -> {
                onRequest?.invoke(KeyboardRequestParams(state = KeyboardRequestState.ERROR))
            }

            uiState.result != null -> {
                // A result whose text is null keeps the previous text on screen but still reports
                // SUCCESS.
                uiState.result.result?.let { text -> binding?.tvParaphraseResultText?.text = text }

                onRequest?.invoke(
                    KeyboardRequestParams(
                        state = KeyboardRequestState.SUCCESS,
                    )
                )
                // After SUCCESS the host gets a second call. It is SHOW_VIEW_WITH_LIMIT with
                // limitInfo as the correction when a limit is present, else SHOW_VIEW.
                val keyboardRequestParams = when {
                    uiState.limitInfo != null -> KeyboardRequestParams(
                        state = KeyboardRequestState.SHOW_VIEW_WITH_LIMIT,
                        correction = uiState.limitInfo
                    )

                    else -> KeyboardRequestParams(
                        state = KeyboardRequestState.SHOW_VIEW
                    )
                }
                onRequest?.invoke(keyboardRequestParams)
            }
        }
    }

    /** Cancels running requests and resets all paraphrase state. */
    fun reset() {
        // cancelChildren stops running jobs in the view model's scope but leaves the scope usable
        // for later requests.
        viewModel.viewModelScope.coroutineContext.cancelChildren()
        viewModel.resultCache.clear()
        viewModel.history.clear()
        viewModel.lastResult = null
        viewModel.lastInput = null
        viewModel.pendingInput = null
        viewModel.lengthRange = null
        viewModel.tone = WritingTone.STANDARD
        viewModel.length = WritingLength.NORMAL
        viewModel.targetLanguage = null
        viewModel.pendingRequest = null
        // The three state holders go back to new default objects. originalInput and requestCount
        // are not touched here.
        viewModel.usageState.value = ParaphraseUiState()
        viewModel.limitState.value = ParaphraseV2UiState()
        viewModel.settingsState.value = WritingOptionsState()
    }

    /** Forwards the limit-fetching flag to the view model. */
    fun setFetchingState(isFetchingLimit: Boolean) {
        viewModel.recomputeLimitForPremium(isFetchingLimit)
    }

    override fun onFreeUsageUpdated() {
        binding?.run {
            // Theme colors are read from the context on every call, so each call recolors the
            // card, shimmer, buttons, border and empty state to match.
            val isDarkTheme = context.isNightMode()
            val mainColor = context.getPrimaryButtonColor()
            val textColor = context.getPrimaryTextColor()

            ViewUtils.applyBackgroundColor(mainColor, cardParaphraseResult)
            shimmerParaphraseResult.applyThemeColor(mainColor, isDarkTheme)
            tvParaphraseResultText.setTextColor(textColor)

            // Apply button
            ViewUtils.applyBackgroundColor(mainColor, tvParaphraseApply)
            tvParaphraseApply.setTextColor(textColor)

            // Border view
            paraphraseBorderView.borderPaint.color = ContextCompat.getColor(
                paraphraseBorderView.context, if (paraphraseBorderView.context.isNightMode()) R.color.white_20 else R.color.black_20
            )
            // The border draws with its own paint, so it is invalidated after the color change to
            // redraw.
            paraphraseBorderView.invalidate()

            // Icons + gradient theme
            val iconColor = ContextCompat.getColor(context, if (isDarkTheme) R.color.white else R.color.black)
            tvParaphraseToneCustom.setColorFilter(iconColor)
            ViewUtils.applyBackgroundColor(mainColor, tvParaphraseToneCustom)
            ViewUtils.applyBackgroundColor(mainColor, ivParaphraseRefresh)
            (ivParaphraseRefresh.getChildAt(0) as? ImageView)?.setColorFilter(iconColor)

            // Gradient fade right
            vGradientFadeRight.setBackgroundResource(
                if (isDarkTheme) R.drawable.gradient_fade_right_dark else R.drawable.gradient_fade_right
            )
            ivEmpty.setColorFilter(ContextCompat.getColor(context, if (isDarkTheme) R.color.white else R.color.black))
            tvEmpty.setTextColor(textColor)
            tvEmptySub.setTextColor(textColor)
            // The back button text takes the opposite color to the theme: black in dark mode,
            // white in light.
            btnBackToKeyboard.setTextColor(ContextCompat.getColor(context, if (isDarkTheme) R.color.black else R.color.white))
        }
        // Rebinds every pill after the recolor.
        tonesAdapter.notifyDataSetChanged()
    }

    fun retry() {
        // Retry uses the options stored in settingsState rather than viewModel.tone and length, so
        // it repeats whatever was stored there last. Without pendingInput it does nothing.
        val text = viewModel.pendingInput ?: return
        val options = viewModel.settingsState.value
        viewModel.requestParaphrase(text, options.selectedTone, options.selectedLength, options.selectedSpecify, false)
    }
}
