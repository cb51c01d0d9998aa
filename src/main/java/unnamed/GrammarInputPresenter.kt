/*
 * Drives the grammar-check screen's input and result area through nullable view bindings. bindView
 * inflates the layout stub once, configures the input view, result view and character-count row,
 * and applies the lock and limit flags. The other overrides read or change those views, so every
 * call does nothing before binding and after onDestroyView. User actions go out as BaseCheckItem
 * events through eventCallback. Checked results come back through setGrammarResult, and
 * replaceError applies single corrections from them. limitEnabled and inputLocked outlive the
 * bindings and are re-applied on the next bindView.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.databinding.LayoutGrammarV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeCountCharV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult as ScreenResult
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResultListener
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import android.content.Context
import android.text.Editable
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner

class GrammarInputPresenter(
    val lifecycleOwner: LifecycleOwner,
    val appContext: Context
) : GrammarDelegate {

    var layoutBinding: LayoutGrammarV2Binding? = null
    var eventCallback: ((BaseCheckItem) -> Any?)? = null
        private set
    var countBinding: LayoutHomeCountCharV2Binding? = null
    var voiceStopBinding: LayoutHomeStopVoiceBinding? = null
    /**
     * Selects which limit AppUtilities.getGrammarLimit returns, for both the input view and the
     * count label.
     */
    var limitEnabled: Boolean = false
    /**
     * Kept so a lock set before binding still makes the input non-editable once bindView runs.
     */
    var inputLocked: Boolean = false
    var lastUpdateTime: Long = 0L


    /**
     * The null check makes repeat calls no-ops; a ViewStub can be inflated only once, and a second
     * inflate would throw.
     */
    override fun bindView(source: ViewStub) {
        if (layoutBinding == null) {
            layoutBinding = LayoutGrammarV2Binding.bind(source.inflate())
            getInputView()?.apply {
                setShowActionIcons(false)
                setShowHintPlaceCenter(false)
                setShowScanAndVoice(true)
                setListener(FeatureInputListener(this@apply, this@GrammarInputPresenter))
            }

            getResultView()?.apply {
                setupRecycler()
                showKeyboardCard = true
                binding?.cardKeyboard?.show()
                setListener(GrammarResultListener(this@GrammarInputPresenter, this))
            }

            // The count row's clear button runs resetAll on this presenter.
            if (countBinding == null) {
                layoutBinding?.viewStubCountChar?.inflateSafely()?.let {
                    countBinding = LayoutHomeCountCharV2Binding.bind(it)

                    countBinding?.tvClearCharacter?.setOnClickListener { resetAll(this) }
                }
            }

            // Runs after wiring, so a lock or premium flag set before binding is applied to the
            // fresh views.
            updateCharCount(getInputView()?.getContentEditable())
            getInputView()?.apply {
                if (inputLocked) {
                    setEditable(false)
                }
                setLimit(AppUtilities.getGrammarLimit(limitEnabled), limitEnabled)
                setShowActionIcons(false)
            }
        }
    }

    /** This layout has no banner slot. */
    override fun getBannerAdsContainer(): ViewGroup? {
        return null
    }

    override fun getNativeAdsView(): CustomNativeAdMediumView? = null

    override fun setEventCallback(event: (BaseCheckItem) -> Any?) {
        eventCallback = event
    }

    /**
     * Only INIT, TYPING and SUCCESS produce events; every other state is ignored.
     */
    override fun onMessageStateChanged(state: MessageState) {
        when (state) {
            MessageState.INIT -> {
                eventCallback?.invoke(GrammarInit)
            }

            MessageState.TYPING,
            MessageState.SUCCESS -> {
                // An open scan or voice panel is closed and an interrupt event is sent before the
                // text check below.
                if (getInputView()?.scanVoiceVisible == true) {
                    getInputView()?.apply {
                        post(FeatureInputTask(this, 2))
                        setInputEnabled(false)
                    }
                    eventCallback?.invoke(InterruptByAction("ON_INTERRUPT_BY_ACTION"))
                }

                val text = getInputText()
                // Null or empty input sends no check event at all.
                if (text.isNullOrEmpty()) {
                    // No need to do anything
                } else {
                    // guard over limit
                    val limit = AppUtilities.getGrammarLimit(limitEnabled)
                    // With limit L, a text of L+1 characters emits InputOverLimit(L+1); exactly L
                    // characters still emits GrammarCheck.
                    if (text.length > limit) {
                        val grammarGuard = InputOverLimit(text.length)
                        eventCallback?.invoke(grammarGuard)
                    } else {
                        val grammarCheck = GrammarCheck(text)
                        eventCallback?.invoke(grammarCheck)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns 0 while the layout is unbound.
     */
    override fun getUserInputLength(): Int = getInputView()?.getInputLength() ?: 0

    override fun clearResult() {
        getInputView()?.clearText()
    }

    override fun hasInputFocus(): Boolean = getInputView()?.binding?.edtInput?.hasFocus() ?: false

    /**
     * "Processing" here means only that the scan/voice panel is visible.
     */
    override fun isProcessing(): Boolean = getInputView()?.scanVoiceVisible ?: false

    /**
     * Enables the scan/voice panel if hidden and hides the count row. It then inflates the
     * stop-voice layout on first use, shows it on top and resumes its animation.
     */
    override fun startResultAnimation() {
        if (getInputView()?.scanVoiceVisible == false) {
            getInputView()?.setScanVoiceEnabled(true)
        }
        countBinding?.rootDup?.hide()

        // Inflated once; its click emits a StopVoice event.
        if (voiceStopBinding == null) {
            layoutBinding?.viewStubStopVoice?.inflateSafely()?.let {
                voiceStopBinding = LayoutHomeStopVoiceBinding.bind(it)
                voiceStopBinding?.rootLayout?.setOnClickListener { eventCallback?.invoke(StopVoice()) }
            }
        }
        // Read once, so the animation comes from the same binding whose root was just shown.
        val target = voiceStopBinding

        target?.rootLayout?.apply {
            show()
            bringToFront()
            target.animVoice.resumeAnimation()
        }
    }

    /**
     * Passing false only clears the flag; the input stays non-editable until resetAll or
     * replaceError calls setEditable(true).
     */
    override fun setLoading(locked: Boolean) {
        inputLocked = locked
        if (locked) {
            getInputView()?.setEditable(false)
        }
    }

    override fun releaseResult() {
        getInputView()?.moveCursorToEnd()
    }

    override fun getUserInput(): String? = getInputView()?.getContent()

    fun getInputText(): String? = getUserInput()

    /**
     * Posts the same panel-closing task as onMessageStateChanged, then restores the count row on a
     * later loop pass.
     */
    override fun resetResult() {
        getInputView()?.apply {
            post(FeatureInputTask(this, 2))
            setInputEnabled(false)
        }
        // After the voice panel closes, the stop button goes and the count row comes back.
        getInputView()?.post {
            voiceStopBinding?.rootLayout?.hide()
            updateCharCount(getInputView()?.getContentEditable())
        }
    }

    /**
     * count and countAll are both the text length. For 12 characters and limit L, the label reads
     * "12/L".
     */
    fun updateCharCount(text: Editable?) {
        val count = text?.length ?: 0
        val countAll = text?.length ?: 0
        countBinding?.tvLimitedCharacter?.text = String.format(
            "%d/%d",
            countAll,
            AppUtilities.getGrammarLimit(limitEnabled)
        )

        // The row with the clear button appears only when there is text and no scan/voice panel is
        // open.
        if (count > 0 && !isProcessing()) countBinding?.rootDup?.show() else countBinding?.rootDup?.hide()
    }

    override fun getResultContent(): String = getResultView()?.getResult()?.correctedText.orEmpty()
    /**
     * Only detailed results change the views; success and null return at once.
     */
    override fun setGrammarResult(result: ScreenResult?) {
        when (result) {
            is ScreenResult.GrammarResultDetailed -> {
                val text = result.input ?: result.result.correctedText
                val data = result.result

                // Update input if need
                val currentText = getInputText().orEmpty()
                // Current input "Hello wor" against result text "Hello" keeps what the user typed,
                // while "Helo" would be replaced by "Hello".
                val shouldKeepInput = currentText != text && currentText.startsWith(text)
                if (currentText != text && shouldKeepInput.not()) {
                    setInputText(text)
                }

                // Update result if need
                if (getResultView()?.getResult() != data) {
                    // The views are touched only when the shown result differs from data, so
                    // repeated identical results cause no relayout.
                    getResultView()?.setResult(data)
                    getResultView()?.show()
                    getResultView()?.requestLayout()
                    // While any error remains, the input is read-only and action icons are hidden.
                    getInputView()?.setEditable(data.errors.isEmpty())
                    getInputView()?.setShowActionIcons(data.errors.isEmpty())
                    // The result's own selected error wins over the first listed error.
                    val firstError = result.error ?: data.errors.firstOrNull()
                    firstError?.let {
                        getResultView()?.selectError(firstError)
                    }
                }
            }

            is ScreenResult.GrammarResultSuccess, null -> {
                // DO nothing
                return
            }
        }
    }

    override fun hideRatingView() {
        layoutBinding?.starRatingView?.hide()
    }

    override fun setGrammarInput(text: String) = setInputText(text)

    fun setInputText(text: String) {
        getInputView()?.setContent(text)
    }

    /**
     * Drops all bindings and the callback; limitEnabled and inputLocked keep their values for the
     * next bindView.
     */
    override fun onDestroyView() {
        layoutBinding = null
        countBinding = null
        voiceStopBinding = null
        eventCallback = null
    }

    override fun setResultVisible(visible: Boolean) {
        if (visible) getResultView()?.show()
        else getResultView()?.hide()
    }

    /**
     * Updates the input limit and recounts, so the label's denominator follows the new flag.
     */
    override fun setPremium(enabled: Boolean) {
        limitEnabled = enabled
        getInputView()?.setLimit(AppUtilities.getGrammarLimit(enabled), enabled)
        updateCharCount(getInputView()?.getContentEditable())
    }

    /**
     * The input follows the flag, while the result list, the fix-all card and the count row take
     * its opposite.
     */
    override fun setOverlayVisible(enable: Boolean) {
        // change input view state
        getInputView()?.setInputEnabled(enable)

        // change result view state
        getResultView()?.apply {
            binding?.apply {
                rvResult.isEnabled = enable.not()
                cardFixAllIssues.isEnabled = enable.not()
            }
        }

        // change counting view state
        countBinding?.apply {
            this.rootDup.isEnabled = enable.not()
            this.tvClearCharacter.isEnabled = enable.not()
        }
    }

    // This layout has no explanation panel nor humanize suggestions.
    override fun setExpanded(isExpanded: Boolean) = Unit
    override fun setUserVoice(voice: VoiceDraft) = Unit

    /**
     * Applies one correction: the error's words in the input become the correction, the errors
     * after it move by the change in length, and the next error (at [index]) is selected.
     */
    fun replaceError(error: GrammarError, index: Int) {
        // Does nothing without a shown result.
        val result = getResultView()?.getResult() ?: return
        val text = getInputText().orEmpty()
        val start = error.errorIndex.toInt()
        val end = start + error.wordError.length
        // An error whose span falls outside the current text is ignored, leaving the input and the
        // result unchanged.
        if (start < 0 || end > text.length) return
        // For "alot" replaced by "a lot", shift is +1: an error at 20 moves to 21, and one at 5
        // stays put.
        val shift = error.wordCorrect.length - error.wordError.length
        // Every error equal to the applied one is removed, so the list shrinks and index now names
        // the error that followed it.
        val errors = result.errors.filter { it != error }.map {
            if (it.errorIndex > error.errorIndex) it.copyWithErrorIndex(it.errorIndex + shift) else it
        }
        val updated = result.copy(errors = errors)
        setInputText(text.replaceRange(start, end, error.wordCorrect))
        getResultView()?.setResult(updated)
        // A negative index is treated as 0; an index past the end selects nothing.
        errors.getOrNull(index.coerceAtLeast(0))?.let { getResultView()?.selectError(it) }
        // Fixing the last error makes the input editable again and clears its highlights.
        if (errors.isEmpty()) {
            getInputView()?.apply { setEditable(true); clearHighlights(); setShowActionIcons(true) }
        }
        // Sends the updated result to the state layer.
        eventCallback?.invoke(SetGrammarResult(updated))
    }

    /**
     * Null before bindView and after onDestroyView, which is why every caller uses safe calls.
     */
    fun getInputView(): FeatureInputViewV2New? {
        return layoutBinding?.featureInputV2
    }

    fun getResultView(): GrammarResultView? {
        return layoutBinding?.grammarResultView
    }


    companion object {
        /**
         * Makes the input editable, clears highlights and moves the cursor to the end, then clears
         * and hides the result and emits SetGrammarResult(null).
         */
        @JvmStatic
        fun resetAll(tx: GrammarInputPresenter) {
            // hide all active icons
            tx.getInputView()?.apply {
                setShowActionIcons(false)
                setEditable(true)
                clearHighlights()
                moveCursorToEnd()
                showKeyboard()
            }
            tx.getResultView()?.setResult(null)
            tx.getResultView()?.hide()

            // Notify state layer about latest action
            tx.eventCallback?.invoke(SetGrammarResult(null))
        }
    }
}
