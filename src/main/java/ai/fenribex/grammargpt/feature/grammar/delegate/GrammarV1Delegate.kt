/*
 * Drives the V1 grammar layout. It inflates the layout from a ViewStub on first use, connects its
 * result view, paraphrase row, humanizer row and explanation view to an event callback, and shows
 * grammar results. Screen state comes in through the GrammarDelegate overrides, and user actions
 * go out as BaseCheckItem events through eventCallback. isPremium and isLoading are kept in fields
 * so bindView can apply them if it inflates the layout later. Most methods do nothing, or return a
 * default, before bindView runs and after onDestroyView clears the binding.
 */
package ai.fenribex.grammargpt.feature.grammar.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.LayoutGrammarV1Binding
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import unnamed.RemoteConfigs
import unnamed.AppUtilities
import unnamed.ContentWidth
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult as ScreenResult
import unnamed.BaseCheckItem
import unnamed.CheckUsageLimit
import unnamed.CopyText
import unnamed.EmailResultListener
import unnamed.ExecutiveCrossParaphraseParam
import unnamed.ExpandNavigation
import unnamed.GrammarAction
import unnamed.OnParaphraseCallback
import unnamed.Paraphrase
import unnamed.ParaphraseAction
import unnamed.TextChangeEvent
import unnamed.TextToSpeech
import unnamed.HumanizerPresenter
import unnamed.HumanizerOption
import unnamed.HumanizeCrossWithVoice
import unnamed.HumanizerPresetHolder
import unnamed.DraftVoice
import unnamed.PresetSuggestion
import unnamed.UserVoice
import unnamed.TextCallbackEvent
import unnamed.ShowHumanizeDirectStore
import unnamed.GrammarCheck
import unnamed.GrammarDelegate
import unnamed.GrammarInit
import unnamed.GrammarResultShown
import unnamed.InterruptByAction
import androidx.lifecycle.LifecycleOwner
import unnamed.VoiceDraft
import unnamed.ShowTimeStore
import unnamed.gone
import unnamed.inflateOrNull
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import unnamed.visible

class GrammarV1Delegate(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context
) : GrammarDelegate {
    /**
     * Null before bindView and after onDestroyView. Every access uses a safe call, so calls made
     * in those periods do nothing.
     */
    private var binding: LayoutGrammarV1Binding? = null
    /**
     * Events are only sent once setEventCallback has been called. This class ignores the
     * callback's return value.
     */
    private var eventCallback: ((BaseCheckItem) -> Any?)? = null
    private var isPremium = false
    private var isLoading = false

    /**
     * Only the true case touches the view. Setting false does not bring the clear icon back here.
     */
    override fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        if (isLoading) {
            binding?.resultView?.hideClearIcon()
            binding?.resultView?.refreshLayout()
        }
    }

    override fun hideRatingView() {
        binding?.starRatingView?.gone()
    }

    override fun getBannerAdsContainer(): ViewGroup? {
        return binding?.resultView?.bannerAdsView
    }

    override fun bindView(viewStub: ViewStub) {
        // The layout is bound once. If inflateOrNull yields null, binding stays null and a later
        // call tries again.
        if (binding == null) {
            viewStub.inflateOrNull()?.let {
                binding = LayoutGrammarV1Binding.bind(it).apply {
                    // The text box's actions go to the screen as its effects.
                    resultView.setListener(object : EmailResultListener {
                        override fun onCopyClick() { eventCallback?.invoke(CopyText(resultView.resultContent)) }
                        override fun onClearClick() {
                            resultView.inputView.setText("")
                        }
                        override fun onScanClick() { eventCallback?.invoke(CheckUsageLimit) }
                        override fun onExpandClick() {
                            eventCallback?.invoke(ExpandNavigation(resultView.userInput, resultView.resultContent, null))
                        }
                        override fun onSoundClick() { eventCallback?.invoke(TextToSpeech(resultView.resultContent)) }
                        override fun onVoiceClick() { eventCallback?.invoke(GrammarAction(resultView.userInputLength)) }
                        override fun onInputChanged(input: String, isShowPrompt: Boolean) {
                            eventCallback?.invoke(TextChangeEvent(input, isShowPrompt))
                        }
                        override fun onInputFocusChanged(hasFocus: Boolean) = Unit
                        override fun onInputClick() = Unit
                    })
                    paraphraseCrossHorizontalView.setParaphraseCrossHorizontalListener(object : OnParaphraseCallback {
                        override fun onParaphraseSelected(item: ExecutiveCrossParaphraseParam) {
                            // Paraphrase works on the user's input, while the humanizer row below
                            // works on the result content.
                            eventCallback?.invoke(Paraphrase(getUserInput().orEmpty(), item.tone, item.length, item.specifyFor, item.style))
                        }
                        override fun onShowParaphraseBottomSheet() { eventCallback?.invoke(ParaphraseAction) }
                    })
                    // The remote flag is read only at inflation, so a later change does not show
                    // or hide the row.
                    if (!RemoteConfigs.isHumanizerFeatureEnabled) {
                        humanizerCrossHorizontalView.gone()
                    } else {
                        humanizerCrossHorizontalView.setListener(object : HumanizerPresenter {
                            override fun onOpenAddVoice() { eventCallback?.invoke(ShowHumanizeDirectStore) }
                            override fun onHumanizerSelected(isPremiumItem: Boolean, option: HumanizerOption) {
                                val input = resultView.resultContent
                                // A premium-only chip (the user's voice for a free user) opens the store.
                                if (isPremiumItem) eventCallback?.invoke(ShowHumanizeDirectStore)
                                else when (option) {
                                    is PresetSuggestion -> eventCallback?.invoke(HumanizeCrossWithVoice(input, HumanizerPresetHolder(option.preset)))
                                    is UserVoice -> eventCallback?.invoke(HumanizeCrossWithVoice(input, DraftVoice(option.voice)))
                                }
                            }
                        })
                    }
                    explanationGrammarView.apply {
                        // Animates from the current height to either the full height or the
                        // collapsed height.
                        setOnExpandChangedListener { expanded ->
                            val explanationView =
                                binding?.explanationGrammarView ?: return@setOnExpandChangedListener
                            val startHeight = explanationView.height
                            // Both branches are multiplied by density below, so
                            // calculateFullHeight's value is treated as dp: collapsed, 240 at
                            // density 2.0 gives 480 px.
                            val endHeight = if (expanded) explanationView.calculateFullHeight() else 240 // dp
                            val density = this@GrammarV1Delegate.context.resources.displayMetrics.density
                            val targetHeight = (endHeight * density).toInt()

                            // Over 200 ms, every animation frame writes the height into
                            // layoutParams and asks for a new layout so the size change shows.
                            ValueAnimator.ofInt(startHeight, targetHeight).apply {
                                duration = 200
                                addUpdateListener { animation ->
                                    val value = animation.animatedValue as Int
                                    explanationView.layoutParams.height = value
                                    explanationView.requestLayout()
                                }
                                start()
                            }
                        }
                        setOnExpandListener {
                        }
                    }
                    // Reapply a loading state that was set before the view was inflated.
                    if (isLoading) {
                        resultView.hideClearIcon()
                        resultView.refreshLayout()
                    }
                    // Uses the isPremium field, so a setPremium call made before inflation still
                    // sets the input limit.
                    resultView.configureInputLimit(
                        AppUtilities.getGrammarLimit(isPremium),
                        isPremium
                    )
                    // When no time is stored (-1) the view is shown and the time saved. Once
                    // feedback is submitted it is hidden. Otherwise it is hidden only on the same
                    // day as the stored time and keeps its layout visibility on other days.
                    starRatingView.let { view ->
                        if (ShowTimeStore.timeShown == -1L) {
                            view.visible()
                            val currentTimeMillis = System.currentTimeMillis()
                            ShowTimeStore.saveTimeShown(currentTimeMillis)
                        } else if (ShowTimeStore.isFeedbackSubmitted) {
                            view.gone()
                        } else {
                            if (ShowTimeStore.isSameDay(System.currentTimeMillis())) {
                                view.gone()
                            }
                        }
                        // Any rating change hides the view.
                        view.setOnRatingChangedListener {
                            view.gone()
                        }
                    }
                }
            }
        }
    }

    override fun setExpanded(isExpanded: Boolean) {
        binding?.explanationGrammarView?.setExpanded(isExpanded)
    }

    override fun startResultAnimation() {
        // isListening also serves as the processing flag read by isProcessing.
        // onMessageStateChanged and resetResult clear it.
        binding?.resultView?.isListening = true
    }

    override fun setUserVoice(voice: VoiceDraft) {
        binding?.humanizerCrossHorizontalView?.setUserVoice(voice)
    }

    override fun getUserInputLength(): Int {
        return binding?.resultView?.userInputLength ?: 0
    }

    override fun clearResult() {
        // Only moves focus to the input and changes no text.
        binding?.resultView?.focusInput()
    }

    override fun hasInputFocus(): Boolean {
        return binding?.resultView?.inputView?.hasFocus() ?: false
    }

    override fun onMessageStateChanged(currentState: MessageState) {
        // INIT sends only GrammarInit and starts no check.
        if (currentState == MessageState.INIT) {
            eventCallback?.invoke(GrammarInit)
            return
        } else if (currentState == MessageState.SUCCESS || currentState == MessageState.TYPING) {
            // A pending listening state is cleared on the view's next queued message, and an
            // interrupt event goes out before the check event.
            if (binding?.resultView?.isListening == true) {
                binding?.resultView?.let { view -> view.post { view.isListening = false } }
                eventCallback?.invoke(InterruptByAction("ON_INTERRUPT_BY_ACTION"))
            }
            // A GrammarCheck is sent only for non-empty input. States other than INIT, SUCCESS and
            // TYPING do nothing.
            getUserInput()?.let { text ->
                if (text.isNotEmpty()) {
                    eventCallback?.invoke(GrammarCheck(text))
                }
            }
        }
    }

    override fun resetResult() {
        // The flag is cleared through post, so it changes when the view's message queue runs, not
        // during this call.
        binding?.resultView?.let { view -> view.post { view.isListening = false } }
    }

    override fun setGrammarResult(result: ScreenResult?) {
        // A V1 check (the explanation endpoint): its corrected text is the result.
        if (result is ScreenResult.GrammarResultSuccess) {
            // The two result kinds are checked separately, but a result can match only one of
            // them.
            lifecycleOwner.lifecycleScope.launch { binding?.resultView?.onlyShowResult(result.data.correctedSentence.orEmpty()) }
        }
        if (result is ScreenResult.GrammarResultDetailed) {
            val grammar = result.result
            val correctedText = grammar.correctedText.orEmpty()
            // The input carried in the result is preferred, and the text box's current input is
            // the fallback.
            val originalText = result.input ?: getUserInput()
            lifecycleOwner.lifecycleScope.launch {
                // The input stays in the text box; the corrected text is the result.
                originalText?.let { binding?.resultView?.setUserInputText(it) }
                binding?.resultView?.onlyShowResult(correctedText)
            }
            var explanation: String? = grammar.explanation
            // The replacements run in order: "Fixed: 1. a. b; c" becomes "Fixed: \n1.\na.\nb;\nc",
            // which also breaks the line after "1.".
            if (!explanation.isNullOrEmpty()) {
                explanation = explanation
                    .replace(": 1.", ": \n1.")
                    .replace(". ", ".\n")
                    .replace("; ", ";\n")
            } else {
                // Null and empty explanations both fall back to the "grammatically correct"
                // string.
                explanation = null
            }

            binding?.explanationGrammarView?.let {
                it.setExplainText(explanation ?: context.getString(R.string.the_paragraph_is_grammatically_correct))
            }

            // This event is sent for every detailed result, before the length check.
            eventCallback?.invoke(GrammarResultShown)
            // Content width is reported only when the corrected text has 150 or more characters.
            if (correctedText.length < 150) {
                return
            }
            val resultView = binding?.resultView ?: return
            // Converts the pixel width to dp (floored) and subtracts twice the space_16 size in dp.
            // For example, 1080 px at density 2.625 gives 411 before that subtraction.
            fun reportContentWidth(width: Int) {
                val density = context.resources.displayMetrics.density
                val finalWidth =
                    kotlin.math.floor(width / density).toInt() - (context.resources.getDimension(
                        R.dimen.space_16
                    ) / density).toInt() * 2
                eventCallback?.invoke(ContentWidth(finalWidth))
            }
            // The width is not final until layout completes. The listener reports once and
            // then removes itself.
            if (!resultView.isLaidOut || resultView.isLayoutRequested) {
                resultView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing the listener before reporting keeps the report to one, even if
                        // layout changes again.
                        v.removeOnLayoutChangeListener(this)
                        // right - left is the view's width after the layout pass.
                        reportContentWidth(right - left)
                    }
                })
                return
            }
            reportContentWidth(resultView.width)
        }
    }

    override fun setGrammarInput(content: String) {
        lifecycleOwner.lifecycleScope.launch {
            binding?.resultView?.let { view ->
                view.setUserInputText(content)
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the binding lets bindView inflate again later. The callback is dropped too, so
        // setEventCallback has to be called again before events are sent.
        binding = null
        eventCallback = null
    }

    override fun setResultVisible(isVisible: Boolean) {
        binding?.resultView?.let { view ->
            if (isVisible) {
                view.visible()
            } else {
                view.gone()
            }
        }
    }

    override fun releaseResult() {
        // Puts the input's cursor after its last character.
        binding?.resultView?.moveCursorToEnd()
    }

    override fun setEventCallback(event: (BaseCheckItem) -> Any?) {
        eventCallback = event
    }

    override fun setPremium(premium: Boolean) {
        // The flag is stored for later inflation and applied now if the layout exists. The
        // humanizer row gets the flag only through this call.
        isPremium = premium
        binding?.resultView?.configureInputLimit(AppUtilities.getGrammarLimit(premium), premium)
        binding?.humanizerCrossHorizontalView?.setPremium(premium)
    }

    override fun getResultContent(): String {
        // Returns an empty string when the view is not inflated.
        return binding?.resultView?.resultContent.orEmpty()
    }

    override fun getNativeAdsView(): CustomNativeAdMediumView? {
        return binding?.resultView?.nativeAdsView
    }

    override fun isProcessing(): Boolean {
        // False when the layout is not inflated.
        return binding?.resultView?.isListening ?: false
    }

    override fun getUserInput(): String? {
        // Null when the layout is not inflated, which callers here treat as no input.
        return binding?.resultView?.userInput
    }

    override fun setOverlayVisible(visibility: Boolean) {
        // Both rows' overlays are shown or hidden together, using GONE, not INVISIBLE, when
        // hidden.
        binding?.paraphraseCrossHorizontalView?.binding?.flOverlay?.visibility =
            if (visibility) View.VISIBLE else View.GONE
        binding?.humanizerCrossHorizontalView?.binding?.flHumanizerOverlay?.visibility =
            if (visibility) View.VISIBLE else View.GONE
    }
}
