/*
 * Shows a keyboard panel with a paraphrase of the user's text, a row of tone chips, and apply,
 * refresh, options and back buttons. Requests go to a ParaphraseKeyboardViewModel that is fetched
 * lazily from a Koin scope. Its uiStateV2 flow drives renderState, which switches between the
 * empty/loading layout and the result views and sends RequestAction values to the host through
 * onRequest. Its completionEvent flow drives handleEvent, which spends free usage and logs
 * analytics. onMeasure switches between compact and normal sizing when the panel height crosses
 * 190dp.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneChipBinding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseResultV2Binding
import ai.fenribex.grammargpt.ext.applyBackground
import ai.fenribex.grammargpt.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseOptions
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import unnamed.AnalyticsLogger
import unnamed.Analytics
import unnamed.CompletionStatus
import unnamed.ComposeEvent
import unnamed.DraftStore
import unnamed.ErrorMessages
import unnamed.KoinComponent
import unnamed.ParaphraseUiState
import unnamed.RangeUtils
import unnamed.RequestAction
import unnamed.ThemeUtils
import unnamed.defaultQualifier

/**
 * Suppresses the Android lint warning that this view lacks the standard view constructors.
 */
@Suppress("ViewConstructor")
class ParaphraseKeyboardV2(
    context: Context,
    attrs: AttributeSet?
) : DailyFreeUsageKeyboard<LayoutKeyboardParaphraseResultV2Binding>(context, attrs), KoinComponent {

    var onOptionsClick: (() -> Unit)? = null
    /**
     * Receives a request as a callback instead of running it. If this is null, taps on refresh and
     * on uncached tones do nothing.
     */
    var onValidateAndRequest: ((() -> Unit) -> Unit)? = null
    /**
     * Starts as null, so the first positive measure always differs from it and applies sizing
     * once. ToneViewHolder.bind treats null like non-compact.
     */
    private var compactState: Boolean? = null
    /**
     * Holds the layout's own line spacing for the result text, read in prepareLayout, so
     * applyCompactSizing can restore it when leaving compact mode.
     */
    private var resultLineSpacingExtra = 0f
    private var resultLineSpacingMultiplier = 1f

    /**
     * Lazy, so the Koin scope is looked up on the first viewModel access rather than when the view
     * is constructed.
     */
    private val viewModelLazy =
        lazy { createViewModel() }
    private val viewModel: ParaphraseKeyboardViewModel
        get() = viewModelLazy.value

    /**
     * Inner class, so holders can read the outer view's compactState and context when binding.
     */
    inner class ToneAdapter(
        val onToneClick: (ParaphraseOptions) -> Unit
    ) :
        ListAdapter<ToneItem, ToneAdapter.ToneViewHolder>(diffCallback) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToneViewHolder {
            val binding = ItemParaphraseToneChipBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ToneViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ToneViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        inner class ToneViewHolder(private val binding: ItemParaphraseToneChipBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Takes colours from ThemeUtils on every bind, so a full rebind re-themes the chips.
             * Text size follows compactState: 12sp when compact, otherwise 14sp.
             */
            fun bind(item: ToneItem) {
                binding.tvToneLabel.text = item.label
                binding.tvToneLabel.setTextColor(ThemeUtils.textColor(context))
                binding.tvToneLabel.applyBackground(ThemeUtils.cardColor(context))
                binding.tvToneLabel.setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
                binding.tvToneLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (compactState == true) 12f else 14f
                )
                binding.aiBorderTone.visibility = if (item.selected) View.VISIBLE else View.GONE
                // Hands the chip's options to onToneClick, which this view wires to
                // applyToneSelection.
                binding.root.setOnClickListener { onToneClick(item.options) }
            }

            /**
             * Lets applyCompactSizing resize chips that are already on screen, since bind runs
             * again only when a chip is rebound.
             */
            fun setLabelTextSize(sizeSp: Float) {
                binding.tvToneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            }
        }
    }

    private val toneAdapter = ToneAdapter { options -> applyToneSelection(options) }

    /**
     * Attaches the inflated layout directly to this view.
     */
    override fun inflateBinding(): LayoutKeyboardParaphraseResultV2Binding {
        return LayoutKeyboardParaphraseResultV2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    override fun prepareLayout() {
        binding?.apply {
            rvParaphraseTones.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvParaphraseTones.itemAnimator = null
            // With no view cache, chips scrolled back into view are rebound, so they pick up the
            // current compact size and theme colours.
            rvParaphraseTones.setItemViewCacheSize(0)
            rvParaphraseTones.adapter = toneAdapter
            // Must be read before any compact spacing is applied; otherwise the compact values
            // would be saved as the ones to restore.
            resultLineSpacingExtra = tvParaphraseResultText.lineSpacingExtra
            resultLineSpacingMultiplier = tvParaphraseResultText.lineSpacingMultiplier
            tvParaphraseApply.setOnClickListener {
                Analytics.shared.trackTab(
                    tab = KeyboardTabFeature.PARAPHRASE
                )
                Analytics.shared.trackApply(
                    endpoint = Endpoint.REPHRASE,
                    freeUsage = hasFreeUsage()
                )
                // Combines the stored applyRange, the input length (0 when there is no input) and
                // whether the current state carries a range. A non-null result sends the
                // paraphrase with that range; otherwise the whole result is applied.
                val range = RangeUtils.resolveRange(
                    viewModel.applyRange,
                    viewModel.paraphraseInput?.length ?: 0,
                    viewModel.uiStateV2.value.range != null
                )

                if (range != null) {
                    onRequest?.invoke(
                        RequestAction.applyWithRange(viewModel.paraphraseResult, range)
                    )
                } else {
                    onRequest?.invoke(
                        RequestAction.applyResult(viewModel.paraphraseResult)
                    )
                }
            }
            ivParaphraseRefresh.setOnClickListener {
                // Does nothing until an original input exists. The refresh count rises inside the
                // callback, so it grows only if the host runs the action. The request reuses the
                // current tone, length and specify, with useLatestParagraph false.
                viewModel.originalParaphraseInput?.let { original ->
                    onValidateAndRequest?.invoke {
                        viewModel.increaseRefreshCount()
                        viewModel.requestParaphrase(
                            userInput = original,
                            tone = viewModel.currentTone,
                            length = viewModel.currentLength,
                            specify = viewModel.currentSpecify,
                            useLatestParagraph = false
                        )
                    }
                }
            }
            tvParaphraseToneCustom.setOnClickListener {
                onOptionsClick?.invoke()
            }
            btnBackToKeyboard.setOnClickListener {
                // Sends an apply action with a null result.
                onRequest?.invoke(RequestAction.applyResult(null))
            }
        }
        // onUsageExhausted only applies theme colours here, so calling it at the end of
        // prepareLayout themes the freshly inflated views.
        onUsageExhausted()
    }

    override fun setupDataObserver() {
        // Both flows are collected in coroutineScope for as long as that scope lives.
        viewModel.uiStateV2?.onEach { state ->
            renderState(state)
        }?.launchIn(coroutineScope)

        viewModel.completionEvent?.onEach { event -> handleEvent(event) }
            ?.launchIn(coroutineScope)
    }

    override fun onPremiumGranted() = Unit

    override fun onUsageExhausted() {
        binding?.apply {
            // In dark mode the icons are tinted white and the back button text black; in light
            // mode both are swapped.
            val dark = ThemeUtils.isDarkMode(context)
            val bg = ThemeUtils.cardColor(context)
            val text = ThemeUtils.textColor(context)
            cardParaphraseResult.applyBackground(bg)
            shimmerParaphraseResult.applyTheme(bg, dark)
            tvParaphraseResultText.setTextColor(text)
            tvParaphraseApply.applyBackground(bg)
            tvParaphraseApply.setTextColor(text)
            paraphraseBorderView.updateTheme()
            // Tint icons for the current theme
            val iconColor = ContextCompat.getColor(
                context,
                if (dark) R.color.white else R.color.black
            )
            tvParaphraseToneCustom.setColorFilter(iconColor)
            tvParaphraseToneCustom.applyBackground(bg)
            ivParaphraseRefresh.applyBackground(bg)
            (ivParaphraseRefresh.getChildAt(0) as? ImageView)?.setColorFilter(iconColor)
            vGradientFadeRight.setBackgroundResource(
                if (dark) R.drawable.gradient_fade_right_dark else R.drawable.gradient_fade_right
            )
            ivEmpty.setColorFilter(
                ContextCompat.getColor(
                    context,
                    if (dark) R.color.white else R.color.black
                )
            )
            tvEmpty.setTextColor(text)
            tvEmptySub.setTextColor(text)
            btnBackToKeyboard.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (dark) R.color.black else R.color.white
                )
            )
        }
        // Rebind tone chips with the new theme colours
        toneAdapter.notifyDataSetChanged()
    }

    /**
     * Marks the panel compact when its height is under 190dp. For example, at density 2.75 the
     * threshold is 522.5px, so 500px is compact. A zero or negative height is skipped, so no state
     * is set before real layout. After a change the view is measured again, because sizes and
     * layout params were just altered. It only re-measures on a change, so it does not loop.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = this.measuredHeight
        if (measuredHeight <= 0) {
            return
        }
        val density = resources.displayMetrics.density
        val compact = measuredHeight < (190 * density)
        if (compact != compactState) {
            compactState = compact
            applyCompactSizing(compact, density)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun handleEvent(event: ComposeEvent) {
        when (event) {
            is ComposeEvent.ComposeEventSuccess -> {
                when (val status = event.status) {
                    is CompletionStatus.GenerateSuccess -> {
                        // When the flag is true, this success removes the flag and spends no free
                        // usage, so only one flagged request skips consumeFreeUsage. Every other
                        // success calls consumeFreeUsage.
                        if (DraftStore.get<Boolean>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                            consumeFreeUsage()
                        } else {
                            DraftStore.remove("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                        }
                        // Play the border animation after a successful generation
                        binding?.paraphraseBorderView?.post {
                            binding?.paraphraseBorderView?.restartBorderAnimation()
                        }
                        // Logs attemptCount.success before recordAttempt(true) updates it.
                        // hasFreeUsage is read after any consumption above.
                        AnalyticsLogger.logSuccess(
                            contextType = UsageContext.KEYBOARD,
                            screen = PageScreen.PARAPHRASE,
                            attemptCount = attemptCount.success,
                            endpoint = Endpoint.REPHRASE,
                            usage = status.usage,
                            freeUsage = hasFreeUsage(),
                            input = viewModel.paraphraseInput ?: ""
                        )
                        recordAttempt(true)
                        Analytics.shared.trackSuccess(
                            endpoint = Endpoint.REPHRASE,
                            freeUsage = hasFreeUsage()
                        )
                    }

                    is CompletionStatus.GenerateFailure -> {
                        // A generation failure inside a success event is neither logged nor
                        // counted.
                        return
                    }
                }
            }

            is ComposeEvent.ComposeEventFailure -> {
                // A failure event without an error is ignored.
                val error = event.error ?: return
                val errorMessage = ErrorMessages.describe(
                    error = error,
                    resources = resources
                )
                // Logs attemptCount.error before recordAttempt(false) updates it.
                AnalyticsLogger.logFailure(
                    context = context,
                    errorMessage = errorMessage,
                    endpoint = Endpoint.REPHRASE,
                    contextType = UsageContext.KEYBOARD,
                    screen = PageScreen.PARAPHRASE,
                    attemptCount = attemptCount.error,
                    throwable = error,
                    freeUsage = hasFreeUsage()
                )
                recordAttempt(false)
                Analytics.shared.trackError(
                    endpoint = Endpoint.REPHRASE,
                    error = errorMessage
                )
            }
        }
    }

    override fun submitInput(userInput: String, onRequest: (RequestAction) -> Unit) {
        // Attempt counts reset only when the text changes, so retrying the same text keeps
        // counting. The refresh count resets on every submit.
        if (userInput != viewModel.lastAttemptInput) {
            resetAttemptCount()
            viewModel.lastAttemptInput = userInput
        }
        viewModel.resetRefreshCount()
        super.submitInput(userInput, onRequest)
        // Each new submit clears the cache and starts from STANDARD tone, NORMAL length and no
        // specify, with useLatestParagraph false.
        viewModel.clearParaphraseV2Cache()
        // Reset per-session default length back to NORMAL.
        viewModel.sessionDefaultLength = WritingLength.NORMAL
        viewModel.requestParaphrase(userInput, WritingTone.STANDARD, WritingLength.NORMAL, null, useLatestParagraph = false)
    }

    fun prepareOptions() {
        viewModel.prepareOptionsPanel()
    }

    fun commitOptions() {
        // Does nothing when there is no original input.
        val lastInput = viewModel.originalParaphraseInput ?: return
        viewModel.commitOptionsAndRequest(lastInput)
    }

    /**
     * Stores the callback and text and primes the view model for the options panel, but sends no
     * request.
     */
    fun startWithInput(text: String, range: IntRange?, onRequest: (RequestAction) -> Unit) {
        this.onRequest = onRequest
        userInput = text
        viewModel.primeInputForOptions(text, range)
    }

    fun startWithRange(userInput: String, applyRange: IntRange?, onRequest: (RequestAction) -> Unit) {
        // Set before submitInput, which leaves applyRange untouched, so the apply button later
        // uses this range.
        viewModel.applyRange = applyRange
        submitInput(userInput, onRequest)
    }

    /**
     * Calls super.submitInput directly, so this class's submitInput override does not send its
     * default STANDARD request. Tone and length come from the caller, and the caller's length also
     * becomes the session default used for chip labels.
     */
    fun requestParaphrase(
        userInput: String,
        applyRange: IntRange?,
        tone: WritingTone,
        length: WritingLength = WritingLength.NORMAL,
        specify: String? = null,
        onRequest: (RequestAction) -> Unit
    ) {
        if (userInput != viewModel.lastAttemptInput) {
            resetAttemptCount()
            viewModel.lastAttemptInput = userInput
        }
        viewModel.resetRefreshCount()
        viewModel.applyRange = applyRange
        super.submitInput(userInput, onRequest)
        viewModel.clearParaphraseV2Cache()
        // Seed per-session default length from caller.
        viewModel.sessionDefaultLength = length
        viewModel.requestParaphrase(userInput, tone, length, specify, useLatestParagraph = false)
    }

    fun renderState(state: ParaphraseUiState) {
        when {
            // While loading, the empty layout replaces the result views and the host is told to
            // show loading.
            state.isLoading -> {
                setEmptyState(true)
                onRequest?.invoke(RequestAction.loading())
            }

            else -> {
                setEmptyState(false)
                submitTones(state)

                // The first matching branch wins: complete, then failure, then error. A
                // non-loading state that matches none only shows the views and refreshes the
                // tones.
                when {
                    state.isComplete -> {
                        binding?.scrollParaphraseResult?.scrollTo(0, 0)
                        onRequest?.invoke(RequestAction.showResult())
                    }

                    state.failure != null -> {
                        onRequest?.invoke(RequestAction.showError())
                    }

                    state.error != null -> {
                        val errorText = state.error?.text
                        if (errorText != null) {
                            setResultText(errorText)
                        }
                        // The host receives markFailed and then idle, with the state's range when
                        // it has one.
                        onRequest?.invoke(RequestAction.markFailed())
                        val stateRange = state.range
                        onRequest?.invoke(
                            if (stateRange != null) {
                                RequestAction.idleWithRange(stateRange)
                            } else {
                                RequestAction.idle()
                            }
                        )
                    }
                }
            }
        }
    }

    fun setEmptyState(isEmpty: Boolean) {
        binding?.apply {
            // Shows the empty layout or the four result views, never both.
            layoutEmpty.visibility = if (isEmpty) VISIBLE else GONE
            paraphraseTonePillsRow.visibility = if (isEmpty) GONE else VISIBLE
            cardParaphraseResult.visibility = if (isEmpty) GONE else VISIBLE
            paraphraseBorderView.visibility = if (isEmpty) GONE else VISIBLE
            layoutParaphraseActions.visibility = if (isEmpty) GONE else VISIBLE
        }
    }

    fun renderIfReady() {
        val state = viewModel.uiStateV2.value
        // Renders only a completed state.
        if (!state.isComplete) return
        renderState(state)
    }

    fun renderIfResultReady() {
        val state = viewModel.uiStateV2.value
        // Renders only a state that has an error but no failure, which goes to the error branch of
        // renderState.
        if (state.error != null && state.failure == null) {
            renderState(state)
        }
    }

    fun updatePremium(isPremium: Boolean) {
        viewModel.recomputeLimitForPremium(isPremium)
    }

    fun resetParaphrase() {
        viewModel.reset()
    }

    fun submitTones(state: ParaphraseUiState) {
        // An empty option list keeps whatever chips are already shown.
        if (state.options.isEmpty()) {
            return
        }
        // Pill labels use the per-session default length.
        val displayLength = viewModel.sessionDefaultLength.value
        val tones = state.options.map { option ->
            ToneItem(
                options = option,
                label = option.describeFor(displayLength),
                selected = option.matchesSettings(state.selected)
            )
        }
        // Is -1 when no option matches; scrollToTone ignores that. The scroll runs in the
        // submitList callback, after the new list is committed.
        val selectedIndex = state.options.indexOfFirst { it.matchesSettings(state.selected) }
        toneAdapter.submitList(tones) {
            scrollToTone(selectedIndex)
        }
    }

    fun setResultText(text: String) {
        binding?.tvParaphraseResultText?.text = text
    }

    private fun createViewModel(): ParaphraseKeyboardViewModel {
        // The "keyboard_ime_scope" scope must exist when viewModel is first read.
        return getKoin()
            .getScope("keyboard_ime_scope")
            .get(ParaphraseKeyboardViewModel::class, defaultQualifier(), null)
    }

    private fun scrollToTone(position: Int) {
        if (position < 0) {
            return
        }
        binding?.rvParaphraseTones?.smoothScrollToPosition(position)
    }

    fun setResultShimmerVisible(visible: Boolean) {
        // The shimmer and disableView always share one visibility.
        val visibility = if (visible) VISIBLE else GONE
        binding?.shimmerParaphraseResult?.visibility = visibility
        binding?.disableView?.visibility = visibility
    }

    private fun applyToneSelection(options: ParaphraseOptions) {
        val lastInput = viewModel.originalParaphraseInput ?: return
        // Maps the option's raw values to enums. An unknown tone falls back to STANDARD, and an
        // unknown length falls back to NORMAL.
        val tone = WritingTone.entries.firstOrNull { tone -> tone.value == options.tone } ?: WritingTone.STANDARD
        val length = WritingLength.entries.firstOrNull { length -> length.value == options.length } ?: WritingLength.NORMAL
        // A cached result for this selection is shown directly, without the validation gate.
        val action = { requestWithOptions(lastInput, tone, length, options) }
        // Runs the request directly when the view model reports a cached result; otherwise it goes
        // through onValidateAndRequest.
        if (viewModel.hasCachedResult(tone, length, options.specify)) {
            action()
        } else {
            onValidateAndRequest?.invoke(action)
        }
    }

    private fun requestWithOptions(input: String, tone: WritingTone, length: WritingLength, options: ParaphraseOptions) {
        // Unlike refresh and the initial submit, this request passes useLatestParagraph true.
        viewModel.requestParaphrase(
            userInput = input,
            tone = tone,
            length = length,
            specify = options.specify,
            useLatestParagraph = true
        )
    }

    /**
     * Apply compact adjustments when keyboard height is below ~190dp.
     * - Result text: 14sp, tighter padding/margin
     * - Bottom Action Bar: compact apply, smaller icons
     * Called from onMeasure only when the compact state changes.
     */
    private fun applyCompactSizing(compact: Boolean, density: Float) {
        binding?.apply {
            // Result text
            tvParaphraseResultText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (compact) 14f else 16f
            )
            // Compact mode uses no extra spacing and a 1.3 multiplier. Normal mode restores the
            // values saved in prepareLayout.
            if (compact) {
                tvParaphraseResultText.setLineSpacing(0f, 1.3f)
            } else {
                tvParaphraseResultText.setLineSpacing(resultLineSpacingExtra, resultLineSpacingMultiplier)
            }

            val cardParams = cardParaphraseResult.layoutParams as MarginLayoutParams
            // Converts dp to px. At density 3, the top margin is 12px when compact and 30px
            // otherwise.
            cardParams.topMargin = ((if (compact) 4f else 10f) * density).toInt()
            cardParams.bottomMargin = ((if (compact) 4f else 8f) * density).toInt()
            cardParaphraseResult.layoutParams = cardParams

            // Apply button
            tvParaphraseApply.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (compact) 14f else 16f
            )
            tvParaphraseApply.layoutParams = tvParaphraseApply.layoutParams.apply {
                height = ((if (compact) 36f else 40f) * density).toInt()
            }

            ivParaphraseRefresh.layoutParams = ivParaphraseRefresh.layoutParams.apply {
                width = ((if (compact) 36f else 40f) * density).toInt()
                height = ((if (compact) 36f else 40f) * density).toInt()
            }

            val toneLabelSize = if (compact) 12f else 14f
            // Only attached chips are resized here; the rest get the size from bind when rebound.
            for (i in 0 until rvParaphraseTones.childCount) {
                val holder = rvParaphraseTones.getChildAt(i)
                    ?.let { rvParaphraseTones.getChildViewHolder(it) } as? ToneAdapter.ToneViewHolder
                holder?.setLabelTextSize(toneLabelSize)
            }

            // Empty-state back-to-keyboard button sizing.
            btnBackToKeyboard.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (compact) 14f else 16f
            )
            val hPad = ((if (compact) 12f else 16f) * density).toInt()
            val vPad = ((if (compact) 8f else 16f) * density).toInt()
            btnBackToKeyboard.setPadding(hPad, vPad, hPad, vPad)
        }
    }

    companion object {
        /**
         * Two chips are the same item when their options match settings. Contents use data-class
         * equality, so a change in label or selection triggers a rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ToneItem>() {
            override fun areItemsTheSame(oldItem: ToneItem, newItem: ToneItem): Boolean {
                return oldItem.options.matchesSettings(newItem.options)
            }

            override fun areContentsTheSame(oldItem: ToneItem, newItem: ToneItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * One tone chip: its options, the label built for the session's default length, and whether it
     * matches the selected settings.
     */
    data class ToneItem(
        val options: ParaphraseOptions,
        val label: String,
        val selected: Boolean
    )
}
