/*
 * Drives the rephrase screen's views. inflateBinding inflates the main layout from a ViewStub
 * once, and the character counter and stop-voice panel are inflated from inner stubs only on first
 * use. Every method reaches views through nullable bindings, so calls made before inflation or
 * after onDestroyView do nothing. setLoading and applyInputChange both finish with
 * updateCharCount. setResultVisible(true) and showParaphraseText finish with updateInputLayout,
 * which positions the label once layout passes have run.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.LayoutHomeCountCharV2Binding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.databinding.LayoutRephraseV2Binding
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseEventHandler
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout

class RephraseViewController(
    @JvmField val viewLifecycleOwner: oW0
) : RephraseController {
    /**
     * Null until inflateBinding succeeds, and null again after onDestroyView. Every accessor goes
     * through it, so calls outside that window are no-ops.
     */
    @JvmField var rephraseBinding: LayoutRephraseV2Binding? = null
    /**
     * Filled lazily by getCountCharBinding from a stub inside rephraseBinding. Paths that only
     * hide the counter read this field directly, so hiding never inflates it.
     */
    @JvmField var countCharBinding: LayoutHomeCountCharV2Binding? = null
    /**
     * Filled lazily by getStopVoiceBinding. Hiding paths read the field directly, so they never
     * inflate it.
     */
    @JvmField var stopVoiceBinding: LayoutHomeStopVoiceBinding? = null
    /**
     * Set by setEventListener and dropped in onDestroyView.
     */
    @JvmField var resultListener: RephraseEventHandler? = null

    override fun onShown() = Unit

    override fun isInflated() = rephraseBinding != null

    override fun getContainer(): ViewGroup? = null

    override fun getInputText() = rephraseBinding?.featureInput?.input.orEmpty()

    override fun getParaphraseText() = rephraseBinding?.paraphraseResultView?.paraphraseText.orEmpty()

    /**
     * The label layout is recomputed only when the label becomes visible.
     */
    override fun setResultVisible(visible: Boolean) {
        rephraseBinding?.upgradeView?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) updateInputLayout()
    }

    override fun notifyAdapterChanged() {
        rephraseBinding?.paraphraseResultView?.binding?.paraphraseHorizontalView?.adapter?.notifyDataSetChanged()
    }

    override fun inflateBinding(viewStub: ViewStub) {
        // A second call keeps the first binding and its listeners instead of inflating again.
        if (rephraseBinding != null) return
        // If inflation yields no view, the binding stays null and the controller stays uninflated.
        val view = viewStub.safeInflate() ?: return
        rephraseBinding = LayoutRephraseV2Binding.bind(view)
        rephraseBinding?.featureInput?.apply {
            updateHint(Endpoint.REPHRASE)
            setShowActionIcons(false)
            setShowHintPlaceCenter(false)
            setShowScanAndVoice(true)
            setListener(RephraseInputListener(this, this@RephraseViewController))
        }

        rephraseBinding?.paraphraseResultView?.apply {
            binding?.cardKeyboard?.show()
            // The result view reports back to this controller through the handler.
            setListener(GrammarResultHandler(this@RephraseViewController, 29))
        }
    }

    override fun setSendClickListener(block: SendCallback) {
        rephraseBinding?.upgradeView?.setOnClickListener(BlockClickListener(block, 27))
    }

    override fun setEventListener(event: RephraseEventHandler) {
        resultListener = event
    }

    /**
     * New text can change the label's size, so its margins and offset are recomputed.
     */
    override fun showParaphraseText(text: SpannableString) {
        rephraseBinding?.upgradeView?.text = text
        updateInputLayout()
    }

    override fun setRootVisible(visible: Boolean) {
        rephraseBinding?.root?.visibility = if (visible) View.VISIBLE else View.GONE
        // Hiding the root also hides the counter and stop-voice panels, but only if they were
        // already inflated.
        if (!visible) {
            countCharBinding?.flCountCharContainer?.hide()
            stopVoiceBinding?.rootLayout?.hide()
        }
    }

    override fun renderState(state: LockState) {
        rephraseBinding?.paraphraseResultView?.setState(state)
    }

    override fun setChipStateProvider(provider: ClickCallback) {
        rephraseBinding?.paraphraseResultView?.setChipStateProvider(provider)
    }

    override fun setToneLockListener(listener: GrammarResultHandler?) {
        rephraseBinding?.paraphraseResultView?.setToneLockListener(listener)
    }

    override fun setBlurSource(layout: ConstraintLayout?) {
        rephraseBinding?.paraphraseResultView?.setBlurCaptureSource(layout)
    }

    override fun setLoading(loading: Boolean) {
        // While loading, scan/voice is enabled if it is not visible, and the stop-voice panel is
        // inflated on demand and shown. When loading ends, input is disabled, two tasks are posted
        // to run after pending view work, and the panel is hidden without being inflated.
        if (loading) {
            rephraseBinding?.featureInput?.let { input ->
                if (!input.scanVoiceVisible) input.setScanVoiceEnabled(true)
            }
            getStopVoiceBinding()?.rootLayout?.show()
        } else {
            rephraseBinding?.featureInput?.apply {
                post(FeatureInputTask(this, 2))
                setInputEnabled(false)
                post(RephraseViewTask(this@RephraseViewController, 1))
            }
            stopVoiceBinding?.rootLayout?.hide()
        }
        // Runs in both branches. Empty input hides the counter, and non-empty input shows it.
        updateCharCount(getInputText().isEmpty())
    }

    override fun enableInput() {
        rephraseBinding?.featureInput?.apply {
            setInputEnabled(false)
            setEditable(true)
        }
    }

    override fun stopLoading() = setLoading(false)

    /**
     * The steps run in order: content is set, the coroutine suspends in waitForContent, and only
     * then is onContentUpdated called.
     */
    override suspend fun setInputContent(text: String?) {
        rephraseBinding?.featureInput?.setContent(text)
        rephraseBinding?.featureInput?.waitForContent()
        rephraseBinding?.featureInput?.onContentUpdated()
    }

    /**
     * The counter is refreshed because its text shows the limit, for example "42/500" becomes
     * "42/300".
     */
    override fun applyInputChange(limit: Int, shouldClear: Boolean) {
        rephraseBinding?.featureInput?.setLimit(limit, shouldClear)
        updateCharCount(getInputText().isEmpty())
    }

    override fun onToggle(enable: Boolean) {}

    override fun resetInput() {
        rephraseBinding?.featureInput?.applyEditTextStyle()
    }

    override fun scrollInputToEnd() {
        rephraseBinding?.featureInput?.let { input ->
            input.post(FeatureInputTask(input, 5))
        }
    }

    override fun onDestroyView() {
        // The style reset runs before the binding is cleared, because afterwards nothing can reach
        // the input view.
        rephraseBinding?.featureInput?.applyEditTextStyle()
        rephraseBinding = null
        countCharBinding = null
        stopVoiceBinding = null
        resultListener = null
    }

    override fun showResultCard() {
        rephraseBinding?.starRatingView?.visibility = View.VISIBLE
    }

    override fun hideResultCard() {
        rephraseBinding?.starRatingView?.visibility = View.GONE
    }

    /**
     * Acts only when the result view's state is ToneNudge. It unlocks horizontal scrolling and
     * then posts the scroll so it runs after pending layout.
     */
    override fun scrollToSelected() {
        rephraseBinding?.paraphraseResultView?.let { view ->
            val toneNudge = view.state as? ToneNudge ?: return

            view.binding?.paraphraseHorizontalView?.let { horizontalView ->
                horizontalView.setHorizontalScrollLocked(false)
                horizontalView.post(ParaphraseScrollTask(horizontalView, toneNudge, view))
            }
        }
    }

    override suspend fun bindState(state: RephraseResult?) {
        val binding = rephraseBinding ?: return

        // States other than RephraseSuccess leave the result view unchanged.
        if (state !is RephraseSuccess) return

        val data = state.data
        val selectedOption = data?.options
        val selectedTone = selectedOption?.tone
        // False when there is no selected option or no tone.
        val isLocked = selectedTone != null && ParaphraseToneLockGate.isToneLocked(selectedTone)

        binding.paraphraseResultView.apply {
            // Shown when there is text, or when the tone is locked even if the text is empty.
            // Empty text with an unlocked tone, or null data, hides the view.
            if (data != null && (data.text.isNotEmpty() || isLocked)) {
                paraphraseText = data.text

                val items = data.items
                this.binding?.paraphraseHorizontalView?.let { horizontalView ->
                    horizontalView.setItems(items, false)
                    horizontalView.setSelectable(true)
                }
                setSelectedParaphrase(selectedOption)
                show()
            } else {
                hide()
            }
        }
    }

    /**
     * Inflates on the first call only. The inner recursive call finds the field already set and
     * returns it, so the clear-button listener is attached once. If inflation fails, the field
     * stays null and the next call tries again.
     */
    fun getCountCharBinding(): LayoutHomeCountCharV2Binding? {
        if (countCharBinding == null) {
            rephraseBinding?.countCharStub?.safeInflate()?.let { view ->
                countCharBinding = LayoutHomeCountCharV2Binding.bind(view)
                getCountCharBinding()?.tvClearCharacter?.setOnClickListener(RephraseClickListener(this, 0))
            }
        }
        return countCharBinding
    }

    /**
     * Same lazy pattern as getCountCharBinding, and the Lottie animation is also bound to
     * viewLifecycleOwner on the first inflation.
     */
    fun getStopVoiceBinding(): LayoutHomeStopVoiceBinding? {
        if (stopVoiceBinding == null) {
            rephraseBinding?.stopVoiceStub?.safeInflate()?.let { view ->
                stopVoiceBinding = LayoutHomeStopVoiceBinding.bind(view)
                getStopVoiceBinding()?.apply {
                    rootLayout.setOnClickListener(RephraseClickListener(this@RephraseViewController, 1))
                    animVoice.bindLottie(viewLifecycleOwner, true)
                }
            }
        }
        return stopVoiceBinding
    }

    /**
     * Places the label next to the keyboard button and aligns it with the result card once laid out.
     */
    fun updateInputLayout() {
        val binding = rephraseBinding ?: return
        val label = binding.upgradeView
        val resultView = binding.paraphraseResultView
        val keyboardButton = resultView.keyboardButton ?: return
        val resultCard = resultView.resultCard ?: return
        // doOnLayout runs at once if the button is already laid out, and otherwise after its next
        // layout. Example: a 120px-wide button with 16px spacing gives marginEnd 136.
        keyboardButton.doOnLayout { button ->
            val spacing = label.resources.getDimensionPixelSize(R.dimen.space_8)
            val params = label.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = button.width + spacing
            // The left margin matches the result card's left edge, measured in the card's parent
            // coordinates.
            params.marginStart = resultCard.left
            label.layoutParams = params
            // The label's height is known only after it is laid out. Example: a 48px button and a
            // 32px label give a translationY of 16, while a 60px label gives 0.
            label.doOnLayout { view ->
                view.translationY = (button.height - view.height).coerceAtLeast(0).toFloat()
            }
        }
    }

    fun updateCharCount(isInputEmpty: Boolean) {
        val input = rephraseBinding?.featureInput ?: return
        val charLimit = input.limitedCharacter
        // Shows the current length against the limit, for example 42 characters with a limit of
        // 500 gives "42/500".
        val countDisplay = String.format("%d/%d", input.content.length, charLimit)
        // The counter is inflated even for empty input so that its text is always set.
        getCountCharBinding()?.tvLimitedCharacter?.text = countDisplay
        if (!isInputEmpty) {
            getCountCharBinding()?.let { countChar ->
                countChar.tvClearCharacter.visibility = if (!input.scanVoiceVisible) View.VISIBLE else View.GONE
                countChar.flCountCharContainer.show()
            }
        } else {
            countCharBinding?.flCountCharContainer?.hide()
        }
    }
}
