/*
 * Lazily inflates the grammar-check screen from a ViewStub and drives it: the input widget, the
 * result view, a character counter and a stop-voice overlay. The host calls onCreateView first;
 * until then and after onDestroyView every binding is null, so all the other methods do nothing.
 * User actions and state changes become GrammarEvent values sent to the single eventListener. The
 * host pushes results back through renderState. Corrections are applied in the input text, and the
 * remaining error offsets are shifted so highlights still line up. Voice callbacks from the input
 * widget go through VoiceInputListener, which calls back into this delegate's internal members.
 */
package ai.fenribex.grammargpt.ui.common.delegates.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutGrammarV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeCountCharV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.ext.countCharacters
import ai.fenribex.grammargpt.ext.hideView
import ai.fenribex.grammargpt.ext.showView
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.GrammarError
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.MessageState
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2New
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseOptions
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.views.GrammarResultView
import android.content.Context
import android.text.Editable
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker2
import unnamed.GrammarDelegateBase
import unnamed.GrammarResultListener
import unnamed.ViewStubHelper

class GrammarV2Delegate(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context
) : GrammarDelegateBase {
    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance. onCreateView copies it
         * into a newly inflated input. It is set true while a correction is written and reset to
         * false by the clear paths.
         */
        var overLimitAllowed = false
    }

    /**
     * The root binding. Both the featureInputView and resultView getters read through it, so
     * clearing it in onDestroyView turns them into null.
     */
    private var grammarBinding: LayoutGrammarV2Binding? = null
    private var countCharBinding: LayoutHomeCountCharV2Binding? = null
    private var stopVoiceBinding: LayoutHomeStopVoiceBinding? = null

    private val featureInputView: FeatureInputViewV2New? get() = grammarBinding?.featureInputV2
    internal val resultView: GrammarResultView? get() = grammarBinding?.grammarResultView

    internal var eventListener: ((GrammarEvent) -> Unit)? = null
    /**
     * Time in milliseconds of the last accepted replace click, used to drop clicks that come less
     * than 500 ms apart.
     */
    internal var lastReplaceTime = 0L
    internal var isPremium: Boolean = false
    internal var readOnly: Boolean = false

    override fun setEventListener(listener: (GrammarEvent) -> Unit) {
        this.eventListener = listener
    }

    /**
     * Returns null: this delegate exposes no container of its own.
     */
    override fun getContainer(): ViewGroup? = null

    override fun onCreateView(viewStub: ViewStub) {
        // Inflates only once per view lifecycle, because a ViewStub can be inflated a single time.
        // After onDestroyView the binding is null again and the next call inflates anew.
        if (grammarBinding == null) {
            val view = viewStub.inflate()
            val binding = LayoutGrammarV2Binding.bind(view)
            grammarBinding = binding

            // Feature input is set up first because setupCountChar reads its contentEditable to
            // fill in the initial count.
            setupFeatureInput()
            setupResultView()
            setupCountChar()

            featureInputView?.apply {
                // readOnly may have been set before the view existed; it is applied here because
                // setReadOnly had no view to touch then.
                if (readOnly) editable = false
                setCharacterLimit(
                    EndpointConfigHelper.characterLimitGrammar(isPremium),
                    isPremium
                )
                allowOverLimit = overLimitAllowed
                showActionIcons = false
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the bindings and the listener means late callbacks, such as the posted block in
        // stopVoice or a running coroutine, find nulls and send no events.
        grammarBinding = null
        countCharBinding = null
        stopVoiceBinding = null
        eventListener = null
    }

    override fun onStateChanged(state: MessageState) {
        // Only TYPING, SUCCESS and INIT react; every other state is ignored.
        when (state) {
            MessageState.TYPING, MessageState.SUCCESS -> {
                // An active recording is stopped before the text is read, and is reported as an
                // interruption rather than a user stop.
                if (featureInputView?.isVoiceRecording() == true) {
                    featureInputView?.stopVoiceInput()
                    eventListener?.invoke(GrammarEvent.StopVoiceByUserEvent("ON_INTERRUPT_BY_ACTION"))
                }

                val text = getContent() ?: return
                if (text.isEmpty()) return

                // With a limit of 1000, a 1001-character text sends ExceedLimitEvent and no
                // ProcessTextEvent. Exactly 1000 characters still passes.
                val limit = EndpointConfigHelper.characterLimitGrammar(isPremium)
                if (text.length > limit) {
                    eventListener?.invoke(GrammarEvent.ExceedLimitEvent)
                    return
                }

                eventListener?.invoke(GrammarEvent.ProcessTextEvent(text))
            }

            MessageState.INIT -> {
                eventListener?.invoke(GrammarEvent.InitEvent)
            }

            else -> {}
        }
    }

    override fun renderState(state: WritingUiState) {
        when (state) {
            is WritingUiState.SuccessState -> {
                // state.text wins; the corrected text from the result is the fallback.
                val textToShow: String? = state.text ?: state.result.correctedText
                // The content is written only when it differs. allowOverLimit is raised around the
                // write and lowered afterwards.
                if (featureInputView?.content != textToShow) {
                    val limit = EndpointConfigHelper.characterLimitGrammar(isPremium)
                    featureInputView?.allowOverLimit = true
                    featureInputView?.content = textToShow
                    featureInputView?.allowOverLimit = false
                }
                resultView?.setResult(state.result)
                resultView?.showView()
                resultView?.requestLayout()
                // The input becomes editable only once the result has no errors left and the
                // delegate is not read-only. Action icons follow the error state alone.
                featureInputView?.editable = state.result.errors.isEmpty() && !readOnly
                featureInputView?.showActionIcons = state.result.errors.isEmpty()
                (state.error ?: state.result.errors.firstOrNull())?.let {
                    resultView?.selectError(it)
                }
            }

            is WritingUiState.IdleState -> {

            }
        }
    }

    override fun hasText(): Boolean = featureInputView?.hasContent() == true

    override fun getContent(): String? = featureInputView?.content

    override fun getCorrectedText(): String? = resultView?.result?.correctedText

    override fun setContent(content: String) {
        featureInputView?.content = content
    }

    /**
     * The flag goes straight to setProcessing, while the counter controls get its inverse. Passing
     * true disables the clear and count controls; stopVoice passes false to enable them.
     */
    override fun setInputEnabled(enabled: Boolean) {
        featureInputView?.setProcessing(enabled)
        resultView?.setInteractionEnabled(enabled)

        countCharBinding?.apply {
            flCountCharContainer.isEnabled = !enabled
            tvClearCharacter.isEnabled = !enabled
        }
    }

    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        if (readOnly) featureInputView?.editable = false
    }

    /**
     * The counter's maximum also depends on isPremium, so the count is redrawn after the new limit
     * is set.
     */
    override fun setPremium(isPremium: Boolean) {
        this.isPremium = isPremium
        featureInputView?.setCharacterLimit(
            EndpointConfigHelper.characterLimitGrammar(isPremium),
            isPremium
        )
        updateCharCount(featureInputView?.contentEditable)
    }

    override fun hideStarRating() {
        grammarBinding?.starRatingView?.hideView()
    }

    override fun showStopVoice() {
        // The counter is hidden while recording. The overlay is inflated on first use through
        // stopVoiceView and brought to the front so it sits above the input.
        featureInputView?.startVoiceMode()
        countCharBinding?.flCountCharContainer?.hideView()
        stopVoiceView?.apply {
            llStopVoice.showView()
            llStopVoice.bringToFront()
            animVoice.resumeAnimation()
        }
    }

    override fun stopVoice() {
        featureInputView?.stopVoiceInput()
        // The UI reset is posted to run after the input has handled the stop. It uses
        // stopVoiceBinding directly, so it never inflates the overlay if it was never shown.
        featureInputView?.post {
            setInputEnabled(false)
            updateCharCount(featureInputView?.contentEditable)
            stopVoiceBinding?.apply {
                llStopVoice.hideView()
                animVoice.pauseAnimation()
            }
        }
    }

    /**
     * Voice recording is what counts as typing here; updateCharCount uses it to keep the counter
     * hidden during recording.
     */
    override fun isTyping(): Boolean = featureInputView?.isVoiceRecording() == true

    override fun releaseFocus() {
        featureInputView?.clearInputFocus()
    }

    override fun getInputLength(): Int = featureInputView?.inputLength ?: 0

    override fun setResultVisible(visible: Boolean) {
        if (visible) {
            resultView?.showView()
        } else {
            resultView?.hideView()
        }
    }

    override fun resetInput() {
        featureInputView?.focusInput()
    }

    /**
     * Inflates the overlay stub once and caches the binding. It stays null if the root binding is
     * null or inflateSafely returns null.
     */
    private val stopVoiceView: LayoutHomeStopVoiceBinding?
        get() {
            if (stopVoiceBinding == null) {
                grammarBinding?.viewStubStopVoice?.let { stub ->
                    val view = ViewStubHelper.inflateSafely(stub)
                    view?.let {
                        stopVoiceBinding = LayoutHomeStopVoiceBinding.bind(it)
                        stopVoiceBinding?.apply {
                            // Tapping the overlay stops recording and reports a user stop, unlike
                            // the interrupt reason used in onStateChanged.
                            llStopVoice.setOnClickListener {
                                stopVoice()
                                eventListener?.invoke(
                                    GrammarEvent.StopVoiceByUserEvent(
                                        "ON_STOP_VOICE_BY_USER"
                                    )
                                )
                            }
                        }
                    }
                }
            }
            return stopVoiceBinding
        }

    /**
     * Matches the tone case-insensitively against three WritingTone values. Any other tone,
     * including one that matches none of them, gets the "more" label used as an analytics key.
     */
    private fun toneLabel(tone: String?): String {
        if (tone.equals(WritingTone.STANDARD.value, ignoreCase = true)) return "one"
        if (tone.equals(WritingTone.FORMAL.value, ignoreCase = true)) return "two"
        if (tone.equals(WritingTone.HUMANIZE.value, ignoreCase = true)) return "three"
        return "more"
    }

    private fun setupFeatureInput() {
        featureInputView?.apply {
            showActionIcons = false
            showHintPlaceCenter = false
            showScanAndVoice = true
            listener = VoiceInputListener(this, this@GrammarV2Delegate)
        }
    }

    private fun setupCountChar() {
        // The counter bar is inflated only once, but the count below is refreshed on every call.
        if (countCharBinding == null) {
            grammarBinding?.viewStubCountChar?.let { stub ->
                val view = ViewStubHelper.inflateSafely(stub)
                view?.let {
                    countCharBinding = LayoutHomeCountCharV2Binding.bind(it)
                    countCharBinding?.apply {
                        // Clears the text itself as well as the result, then reports both a
                        // cleared result and an empty input with immediate send set.
                        tvClearCharacter.setOnClickListener {
                            featureInputView?.apply {
                                allowOverLimit = false
                                showActionIcons = false
                                editable = true
                                clearText()
                                refreshInputState()
                                overLimitAllowed = false
                            }
                            resultView?.setResult(null)
                            resultView?.hideView()
                            eventListener?.invoke(GrammarEvent.ResultUpdatedEvent(null))
                            eventListener?.invoke(GrammarEvent.InputChangedEvent("", true))
                        }
                    }
                }
            }
        }
        val content = featureInputView?.contentEditable
        updateCharCount(content)
    }

    /**
     * Unlike the counter's clear button, this does not call clearText. It drops highlights, hides
     * and empties the result, and unlocks editing.
     */
    internal fun clearInput() {
        featureInputView?.apply {
            allowOverLimit = false
            showActionIcons = false
            editable = true
            clearHighlights()
            focusInput()
            overLimitAllowed = false
            refreshInputState()
        }
        resultView?.setResult(null)
        resultView?.hideView()
        eventListener?.invoke(GrammarEvent.ResultUpdatedEvent(null))
    }

    internal fun updateCharCount(editable: Editable?) {
        // The shown count comes from countCharacters, while the visibility check uses the raw
        // Editable length. The label reads, for example, "12/1000".
        val numberWords = editable?.countCharacters() ?: 0
        val length = editable?.length ?: 0

        countCharBinding?.apply {
            val maxWords = EndpointConfigHelper.characterLimitGrammar(isPremium)
            tvLimitedCharacter.text = String.format("%d/%d", numberWords, maxWords)
            // The counter is shown only when there is text and no recording is running.
            if (length > 0 && !isTyping()) {
                flCountCharContainer.showView()
            } else {
                flCountCharContainer.hideView()
            }
        }
    }

    private fun setupResultView() {
        resultView?.apply {
            setupAdapter()
            showKeyboard()
            setListener(object : GrammarResultListener {
                override fun onTextReady(text: String) {
                    // Empty text is ignored and is neither logged nor forwarded.
                    if (text.isEmpty()) return
                    AnalyticsTracker2.logTextReady(Endpoint.GRAMMAR)
                    eventListener?.invoke(GrammarEvent.TextReadyEvent(text))
                }

                override fun onVoiceResult(text: String) {
                    AnalyticsTracker2.logVoiceResult(Endpoint.GRAMMAR)
                    eventListener?.invoke(GrammarEvent.VoiceResultEvent(getContent() ?: "", text))
                }

                override fun onReplaceClick(error: GrammarError, index: Int) {
                    val now = System.currentTimeMillis()
                    // A second click within 500 ms of the last accepted one is dropped.
                    if (now - lastReplaceTime < 500) return
                    lastReplaceTime = now
                    AnalyticsTracker2.logApplyCorrection(true)
                    lifecycleOwner.lifecycleScope.launch {
                        // Runs in the lifecycle scope, so the work is cancelled when the owner is
                        // destroyed.
                        val editable = featureInputView?.contentEditable ?: return@launch
                        featureInputView?.allowOverLimit = true
                        GrammarV2Delegate.overLimitAllowed = true
                        val range =
                            validateReplacement(editable.toString(), error) ?: return@launch
                        // Length change the correction brings. Replacing "dont" with "don't" gives
                        // +1, so every later error moves one position right.
                        val diff = error.wordCorrect.length - error.wordError.length
                        // recalculate next error
                        val currentErrors = resultView?.result?.errors ?: emptyList()
                        val sortedErrors = shiftErrorsAfter(
                            currentErrors,
                            error.errorIndex,
                            diff
                        )
                        // Picks the entry now at position index in the shortened list, else the
                        // first one. With three errors and index 2, only two remain, so the first
                        // is chosen.
                        val nextErrorOrFirst = sortedErrors.getOrNull(index) ?: sortedErrors.firstOrNull()
                        // Editable.replace takes an end-exclusive range, which matches the end
                        // that validateReplacement returns.
                        editable.replace(range.first, range.second, error.wordCorrect)
                        delay(200)
                        // When no errors remain, the input is unlocked and its highlights are
                        // cleared before the emptied result is stored and reported.
                        if(sortedErrors.isEmpty()) {
                            featureInputView?.apply {
                                showActionIcons = true
                                this.editable = true
                                clearHighlights()
                                allowOverLimit = false
                            }
                            GrammarV2Delegate.overLimitAllowed = false
                            resultView?.result?.let {
                                val updated = it.copy(correctedText = editable.toString(), errors = sortedErrors)
                                resultView?.setResult(updated)
                                eventListener?.invoke(GrammarEvent.ResultUpdatedEvent(updated))
                            }
                        }
                        // With errors left, only the result is refreshed, with the edited text and
                        // the shifted offsets.
                        if (sortedErrors.isNotEmpty()) resultView?.result?.let {
                            val updated = it.copy(correctedText = editable.toString(), errors = sortedErrors)
                            resultView?.setResult(updated)
                            eventListener?.invoke(GrammarEvent.ResultUpdatedEvent(updated))
                        }

                        // Select next error
                        if (nextErrorOrFirst != null) {
                            resultView?.selectError(nextErrorOrFirst)
                        } else if (sortedErrors.isNotEmpty()) {
                            resultView?.selectError(sortedErrors.first())
                        }
                    }
                }

                override fun onErrorSelected(error: GrammarError, allErrors: List<GrammarError>) {
                    // Every other error's range is passed as start and end-exclusive offsets so
                    // the input can mark them apart from the selected one.
                    val otherErrorRanges = allErrors.filter { it != error }
                        .map { it.errorIndex.toInt() to (it.errorIndex + it.wordError.length).toInt() }
                    featureInputView?.highlightError(
                        error.errorIndex.toInt(),
                        (error.errorIndex + error.wordError.length).toInt(),
                        ContextCompat.getColor(
                            this@apply.context,
                            R.color.light_green
                        ),
                        otherErrorRanges,
                        grammarBinding?.nestedScrollViewV2
                    )
                    eventListener?.invoke(GrammarEvent.ErrorSelectedEvent(error))
                }

                override fun onTextCopied(text: String) {
                    AnalyticsTracker2.logTextCorrected(Endpoint.GRAMMAR)
                    eventListener?.invoke(GrammarEvent.TextCorrectedEvent(text))
                }

                override fun onClear() {
                    clearInput()
                }

                override fun onParaphraseRequested(options: ParaphraseOptions?) {
                    // The input text is used first and the corrected result text second. Text over
                    // the limit sends ExceedLimitEvent and returns before anything is logged.
                    val textToRephrase = featureInputView?.content ?: getCorrectedText()
                    if (!textToRephrase.isNullOrEmpty()) {
                        val limit = EndpointConfigHelper.characterLimitGrammar(isPremium)
                        if (textToRephrase.length > limit) {
                            eventListener?.invoke(GrammarEvent.ExceedLimitEvent)
                            return
                        }
                    }
                    val toneKey = toneLabel(options?.tone)

                    AnalyticsTracker2.logParaphrase(
                        options?.tone,
                        options?.length,
                        options?.specify,
                        PageScreen.GRAMMAR_RESULT,
                        toneKey,
                        UsageContext.IN_APP
                    )
                    // A missing options object is logged and then reported as NoOptionsEvent. With
                    // options but no text, no event is sent.
                    if (options == null) {
                        eventListener?.invoke(GrammarEvent.NoOptionsEvent)
                    } else if (!textToRephrase.isNullOrEmpty()) {
                        eventListener?.invoke(
                            GrammarEvent.ParaphraseRequestEvent(
                                textToRephrase,
                                options.tone,
                                options.length,
                                options.specify
                            )
                        )
                    }
                }

                override fun onApplyCorrection(correctedText: String) {
                    AnalyticsTracker2.logApplyCorrection(false)
                    val limit = EndpointConfigHelper.characterLimitGrammar(isPremium)
                    // The whole corrected text replaces the input. The result keeps its corrected
                    // text but its error list is emptied.
                    featureInputView?.allowOverLimit = true
                    featureInputView?.content = correctedText
                    overLimitAllowed = true
                    resultView?.result?.let {
                        val updated = it.copy(errors = emptyList())
                        resultView?.setResult(updated)
                        eventListener?.invoke(GrammarEvent.ResultUpdatedEvent(updated))
                    }
                    featureInputView?.apply {
                        editable = true
                        clearHighlights()
                        showActionIcons = true
                        allowOverLimit = false
                    }
                    overLimitAllowed = false
                }
            })
        }
    }

    /**
     * Removes the error at appliedIndex and moves only errors that start after it by diff. With
     * errors at 5, 12 and 20, applying 12 with diff +1 gives 5 and 21. The offsets are Doubles
     * compared exactly, so every error sharing that offset is removed.
     */
    internal fun shiftErrorsAfter(
        errors: List<GrammarError>,
        appliedIndex: Double,
        diff: Int
    ): List<GrammarError> {
        return errors
            .filter { it.errorIndex != appliedIndex } // remove applied
            .map { e ->
                if (e.errorIndex > appliedIndex) {
                    e.copy(errorIndex = e.errorIndex + diff)
                } else e
            }
    }

    /**
     * Runs on the Default dispatcher and returns the start and end-exclusive range to replace, or
     * null when the error no longer fits the text.
     */
    private suspend fun validateReplacement(
        text: String,
        error: GrammarError
    ): Pair<Int, Int>? = withContext(Dispatchers.Default) {
        // The Double offset is truncated to an Int, and the end comes from the wrong word's
        // length.
        val start = error.errorIndex.toInt()
        val end = start + error.wordError.length

        // Guards substring against a negative start or an end past the text, for example after the
        // user shortened the text.
        if (start < 0 || end > text.length) return@withContext null

        val actual = text.substring(start, end)

        // Runs of whitespace are collapsed on both sides and case is ignored. "Has  been" at the
        // offset therefore matches a wrong word "has been".
        val normalizedActual = actual.replace("\\s+".toRegex(), " ")
        val normalizedExpected = error.wordError.replace("\\s+".toRegex(), " ")

        if (!normalizedActual.equals(normalizedExpected, ignoreCase = true)) return@withContext null

        start to end
    }

}
