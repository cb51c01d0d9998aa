package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.databinding.LayoutGrammarV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeCountCharV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckEffectHandler
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResultListener
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import android.content.Context
import android.text.Editable
import android.view.ViewGroup
import android.view.ViewStub

/**
 * Owns the grammar screen's input, result, character-count and voice-stop views; every view access
 * goes through layoutBinding and is skipped while it is null.
 */
class GrammarInputPresenter(
    val lifecycleOwner: ScreenLifecycleOwner,
    val appContext: Context
) : GrammarInputHandler {

    var layoutBinding: LayoutGrammarV2Binding? = null
    var eventCallback: GrammarCheckEffectHandler? = null
    var countBinding: LayoutHomeCountCharV2Binding? = null
    var voiceStopBinding: LayoutHomeStopVoiceBinding? = null
    var limitEnabled: Boolean = false
    var inputLocked: Boolean = false
    var lastUpdateTime: Long = 0L


    override fun bindViews(source: ViewStub) {
        // Inflation happens only once, because a ViewStub can be inflated only once; onDestroyView
        // clears the binding so a later call inflates again.
        if (layoutBinding == null) {
            layoutBinding = LayoutGrammarV2Binding.bind(source.inflate())
            getInputView()?.apply {
                showActionIcons = false
                showHintPlaceCenter = false
                showScanAndVoice = true
                listener = FeatureInputListener(this@apply, this@GrammarInputPresenter)
            }

            getResultView()?.apply {
                setupRecycler()
                showKeyboardCard = true
                binding?.cardKeyboard?.show()
                listener = GrammarResultListener(this@GrammarInputPresenter, this)
            }

            if (countBinding == null) {
                layoutBinding?.viewStubCountChar?.inflateSafely()?.let {
                    countBinding = LayoutHomeCountCharV2Binding.bind(it)

                    countBinding?.tvClearCharacter?.setOnClickListener(GrammarInputClickListener(this, 0))
                }
            }

            updateCharCount(getInputView()?.getContentEditable())
            getInputView()?.apply {
                // Applies a lock that was set before the views existed, since setInputLocked
                // cannot reach a view that is not yet bound.
                if (inputLocked) {
                    setEditable(false)
                }
                setLimit(AppUtilities.getGrammarLimit(limitEnabled), limitEnabled)
                showActionIcons = false
            }
        }
    }

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun setEventListener(listener: GrammarCheckEffectHandler) {
        eventCallback = listener
    }

    override fun onStateChanged(state: MessageState) {
        when (state) {
            MessageState.INIT -> {
                eventCallback?.invoke(GrammarInit)
            }

            MessageState.TYPING,
            MessageState.SUCCESS -> {
                // An open scan/voice panel is collapsed and the voice session reported interrupted
                // before any check is sent.
                if (getInputView()?.scanVoiceVisible == true) {
                    getInputView()?.apply {
                        post(ViewPostAction(this, 2))
                        setInputEnabled(false)
                    }
                    eventCallback?.invoke(VoiceInterrupted("ON_INTERRUPT_BY_ACTION"))
                }

                val text = getInputText()
                // Null or empty input sends no event at all.
                if (text.isNullOrEmpty()) {
                    // No need to do anything
                } else {
                    // guard over limit
                    val limit = AppUtilities.getGrammarLimit(limitEnabled)
                    // Past the limit no check is sent, only the length: with limit L, L + 1
                    // characters emit InputOverLimit(L + 1).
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

    override fun getInputLength(): Int = getInputView()?.getInputLength() ?: 0

    override fun clearInput() {
        getInputView()?.clearText()
    }

    override fun hasFocus(): Boolean = getInputView()?.binding?.edtContent?.hasFocus() ?: false

    override fun isInputExpanded(): Boolean = getInputView()?.scanVoiceVisible ?: false

    override fun showVoiceStop() {
        if (getInputView()?.scanVoiceVisible == false) {
            getInputView()?.setScanVoiceEnabled(true)
        }
        countBinding?.rootDup?.hide()

        // The stop-voice view is inflated on first use and reused afterwards.
        if (voiceStopBinding == null) {
            layoutBinding?.viewStubStopVoice?.inflateSafely()?.let {
                voiceStopBinding = LayoutHomeStopVoiceBinding.bind(it)
                voiceStopBinding?.llStopVoice?.setOnClickListener(GrammarInputClickListener(this, 1))
            }
        }
        val target = voiceStopBinding

        target?.llStopVoice?.apply {
            show()
            bringToFront()
            target.animVoice.resumeAnimation()
        }
    }

    /**
     * Unlocking only records the flag; it does not make the view editable again.
     */
    override fun setInputLocked(locked: Boolean) {
        inputLocked = locked
        if (locked) {
            getInputView()?.setEditable(false)
        }
    }

    override fun refreshInput() {
        getInputView()?.moveCursorToEnd()
    }

    override fun getInputText(): String? = getInputView()?.getContent()

    override fun collapseInput() {
        getInputView()?.apply {
            post(ViewPostAction(this, 2))
            setInputEnabled(false)
        }
        getInputView()?.post(IndexedRunnable(this, 20))
    }

    fun updateCharCount(text: Editable?) {
        val count = text?.length ?: 0
        val countAll = text?.length ?: 0
        countBinding?.tvLimitedCharacter?.text = String.format(
            "%d/%d",
            countAll,
            AppUtilities.getGrammarLimit(limitEnabled)
        )

        // The count row shows only when there is text and the scan/voice panel is closed.
        if (count > 0 && !isInputExpanded()) countBinding?.rootDup?.show() else countBinding?.rootDup?.hide()
    }

    override fun getResultText(): String? = getResultView()?.getResult()?.correctedText
    override fun onResultChanged(result: CollectionArrays) {
        when (result) {
            is GrammarResultV2 -> {
                // Text supplied on the result wins; otherwise the corrected text is what the input
                // should show.
                val text = result.input ?: result.result.correctedText
                val data = result.result

                // Update input if need
                val currentText = getInputText().orEmpty()
                // The input is kept when it still begins with the result's text, so text typed
                // after the check started survives: current "Hello wor" against result "Hello"
                // stays as typed. Any other mismatch is overwritten.
                val shouldKeepInput = currentText != text && currentText.startsWith(text)
                if (currentText != text && shouldKeepInput.not()) {
                    setInputText(text)
                }

                // Update result if need
                if (getResultView()?.getResult() != data) {
                    getResultView()?.setResult(data)
                    getResultView()?.show()
                    getResultView()?.requestLayout()
                    // Editing and action icons are allowed only for an error-free result; with
                    // errors the input stays read-only until resetAll.
                    getInputView()?.setEditable(data.errors.isEmpty())
                    getInputView()?.showActionIcons = data.errors.isEmpty()
                    // A previously selected error takes priority over the first error; with no
                    // errors nothing is selected.
                    val firstError = result.errorSelected ?: data.errors.firstOrNull()
                    firstError?.let {
                        getResultView()?.selectError(firstError)
                    }
                }
            }

            is GrammarResultV1 -> {
                // DO nothing
                return
            }
        }
    }

    override fun hideRating() {
        layoutBinding?.starRatingView?.hide()
    }

    override fun setInputText(text: String) {
        getInputView()?.setContent(text)
    }

    /**
     * Drops all views and the callback; every later call becomes a no-op until bindViews runs
     * again.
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

    override fun setLimitEnabled(enabled: Boolean) {
        limitEnabled = enabled
        getInputView()?.setLimit(AppUtilities.getGrammarLimit(enabled), enabled)
        updateCharCount(getInputView()?.getContentEditable())
    }

    override fun setInteractive(enable: Boolean) {
        // change input view state
        getInputView()?.setInputEnabled(enable)

        // change result view state
        getResultView()?.apply {
            binding?.apply {
                // Result and count controls are enabled opposite to the input, so only one side
                // accepts interaction at a time.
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

    fun getInputView(): FeatureInputViewV2New? {
        return layoutBinding?.featureInputV2
    }

    fun getResultView(): GrammarResultView? {
        return layoutBinding?.grammarResultView
    }


    companion object {
        @JvmStatic
        fun resetAll(tx: GrammarInputPresenter) {
            // hide all active icons
            tx.getInputView()?.apply {
                showActionIcons = false
                setEditable(true)
                clearHighlights()
                moveCursorToEnd()
                showKeyboard()
            }
            tx.getResultView()?.setResult(null)
            tx.getResultView()?.hide()

            // Notify state layer about latest action
            tx.eventCallback?.invoke(ResultReset(null))
        }
    }
}
