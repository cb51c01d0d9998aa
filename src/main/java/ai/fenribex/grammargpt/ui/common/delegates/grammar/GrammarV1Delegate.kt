/*
 * Binds an inflated grammar layout and turns its widget callbacks and message-state changes into
 * GrammarEvent values for one listener. The host inflates the layout once from a ViewStub. Premium
 * and restored flags set before that are stored and applied when the binding appears. Until
 * inflation, and after onDestroyView, every call reaches the views through null-safe binding
 * access and does nothing. showResult handles IdleState by looking up an explanation for the
 * original text and rendering either plain corrected text or a diff-spanned pair, then reports the
 * result width once layout allows. Star rating visibility depends on shared SubmitEventTracker
 * state.
 */
package ai.fenribex.grammargpt.ui.common.delegates.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutGrammarV1Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.models.GrammarExplanationHelper
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.MessageState
import ai.fenribex.grammargpt.utils.UiModeUtils
import ai.fenribex.grammargpt.views.StarRatingView
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker2
import unnamed.DiffSpanFormatter
import unnamed.EventTracker
import unnamed.GrammarDelegateBase
import unnamed.MimicStylePreferences
import unnamed.ParaphraseCrossListener
import unnamed.ParaphraseOptions
import unnamed.ResultViewListener
import unnamed.SubmitEventTracker
import unnamed.ViewStubHelper
import unnamed.VoiceAnalytics
import unnamed.ZG

/**
 * Every public method is a GrammarDelegateBase override that reads or drives the bound views.
 * Outward communication happens only through eventListener and the analytics helpers.
 */
class GrammarV1Delegate(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : GrammarDelegateBase {


    /**
     * Null until inflateView binds the layout, and null again after onDestroyView. All view access
     * uses ?. so calls outside that window are no-ops.
     */
    private var binding: LayoutGrammarV1Binding? = null

    /**
     * A getter rather than a stored field, so it reads the current binding each time and follows
     * inflation and destruction.
     */
    private val explanationView get() = binding?.explanationGrammarView
    private val paraphraseView get() = binding?.paraphraseCrossHorizontalView

    /**
     * Holds a single listener: setEventListener replaces any previous one, and onDestroyView
     * clears it so no events leave after teardown.
     */
    private var eventListener: ((GrammarEvent) -> Unit)? = null

    override fun setGrammarInput(content: String) {
        // lifecycleScope dispatches on Main.immediate, so from the main thread this runs at once.
        // If the binding is still null when it runs, the content is dropped.
        lifecycleOwner.lifecycleScope.launch {
            binding?.resultView?.setUserInputContent(content)
        }
    }

    /**
     * Kept so inflateView can apply the lock if setRestored ran before the binding existed.
     */
    private var isRestored: Boolean = false
    override fun setRestored(restored: Boolean) {
        isRestored = restored
        // Only true acts; passing false does not undo a lock already applied to the view.
        if (restored) {
            binding?.resultView?.hideClearIcon()
            binding?.resultView?.postLockInput()
        }
    }

    override fun setPremium(premium: Boolean) {
        // Stored so that inflateView can apply the limit later and onExceedLimit can suppress the
        // event for premium users.
        isPremium = premium
        binding?.resultView?.setLimitedCharacters(
            EndpointConfigHelper.characterLimitGrammar(premium)
        )
    }

    override fun hideStarRating() {
        binding?.starRatingView?.hide()
    }

    override fun inflateView(viewStub: ViewStub) {
        // Repeated calls keep the first binding and do not register listeners twice.
        if (binding != null) return
        // A null inflation result leaves binding null, so a later call can try again.
        val layout = ViewStubHelper.inflate(viewStub) ?: return
        binding = LayoutGrammarV1Binding.bind(layout)
        setupResultListener()
        setupParaphraseListener()
        setupExplanationListener()
        // Applies the state that setRestored and setPremium stored before the binding existed.
        if (isRestored) {
            binding?.resultView?.hideClearIcon()
            binding?.resultView?.postLockInput()
        }
        binding?.resultView?.setLimitedCharacters(
            EndpointConfigHelper.characterLimitGrammar(isPremium)
        )
        setupStarRating()
    }

    override fun hasResult(): Boolean {
        // Reports whether the input has focus, not whether a result exists; returns false when
        // unbound.
        return binding?.resultView?.hasInputFocus() ?: false
    }

    override fun setResultVisible(visible: Boolean) {
        if (visible)
            binding?.resultView?.show()
        else
            binding?.resultView?.hide()
    }

    override fun getUserInput(): String? {
        return binding?.resultView?.getUserInput()
    }

    override fun setParaphraseDisabled(disabled: Boolean) {
        paraphraseView?.disableView(disabled)
    }

    override fun isStreaming(): Boolean {
        // Returns the recording flag of the result view.
        return binding?.resultView?.isRecording ?: false
    }

    override fun getUserInputLength(): Int {
        return binding?.resultView?.userInputLength ?: 0
    }

    override fun getBannerContainer(): ViewGroup? {
        return binding?.resultView?.bannerAdsView
    }

    override fun getResultContent(): String {
        // Yields an empty string both when unbound and when the view has no result content.
        return binding?.resultView?.getResultContent()?.toString() ?: ""
    }

    override fun onMessageStateChanged(currentState: MessageState) {
        when (currentState) {
            MessageState.INIT -> eventListener?.invoke(GrammarEvent.InitEvent)
            MessageState.TYPING -> {
                // Before reprocessing text, any ongoing recording is reset and reported as
                // interrupted. This keeps recording from running while the new text is processed.
                if(binding?.resultView?.isRecording == true) {
                    binding?.resultView?.scheduleResetRecordingUi()
                    eventListener?.invoke(GrammarEvent.StopVoiceByUserEvent("ON_INTERRUPT_BY_ACTION"))
                }
                // Null or empty input emits nothing, so only the interruption event, if any, goes
                // out.
                getUserInput()?.let {
                    if (it.isNotEmpty()) {
                        eventListener?.invoke(GrammarEvent.ProcessTextEvent(it))
                    }
                }
            }
            MessageState.SUCCESS -> {
                if(binding?.resultView?.isRecording == true) {
                    binding?.resultView?.scheduleResetRecordingUi()
                    eventListener?.invoke(GrammarEvent.StopVoiceByUserEvent("ON_INTERRUPT_BY_ACTION"))
                }
                val userInput = getUserInput()
                if (!userInput.isNullOrEmpty())
                    eventListener?.invoke(GrammarEvent.ProcessTextEvent(userInput))
            }
            else -> {}
        }
    }

    override fun showResult(result: GrammarUiState) {
        // Only IdleState renders anything; every other state is ignored here.
        when (result) {
            is GrammarUiState.IdleState -> {
                // Paired with clearLimitNotified at the end of the coroutine, which runs only
                // after the chosen branch has finished rendering.
                binding?.resultView?.markLimitNotified()

                val explanation =
                    GrammarExplanationHelper.get(result.originalText)
                // Without an explanation the original text counts as the correction and
                // isCorrected is false, so the diff path runs. For example, originalText "He go"
                // with no explanation diffs the input against "He go" itself.
                val correctedContent = explanation?.correctedSentence ?: result.originalText
                val isCorrected = explanation?.isCorrect ?: false
                // Input source in priority order: the state's own userInput, then the current
                // field, then an empty string.
                val userInput = result.userInput ?: getUserInput() ?: ""
                lifecycleOwner.lifecycleScope.launch {
                    // When the text is already correct, no diff is computed; the input and
                    // corrected text are shown without diff spans.
                    if (isCorrected) {
                        binding?.resultView?.setUserInputSpanned(SpannableStringBuilder(userInput))
                        binding?.resultView?.setResultContent(correctedContent)
                        resetResult()

                    } else {
                        // The diff is built in the context returned by ZG.a(), and its spans are
                        // applied in the context from ZG.c(). The first span goes to the input and
                        // the second to the result.
                        val spannable = withContext(ZG.a()) {
                            DiffSpanFormatter.formatDiff(userInput, correctedContent, UiModeUtils.isDarkMode(context))
                        }

                        withContext(ZG.c()) {
                            binding?.resultView?.setUserInputSpanned(spannable.first)
                            binding?.resultView?.setResultSpanned(spannable.second)
                            resetResult()
                        }
                    }
                    binding?.resultView?.clearLimitNotified()

                }
                // Set outside the coroutine, so the explanation can appear before the result spans
                // do. The fallback string is used when no explanation was found.
                explanationView?.setExplainText(
                    explanation?.explanationWithFormat
                        ?: context.getString(R.string.the_paragraph_is_grammatically_correct)
                )
                // Only corrected texts of 150 characters or more report a width; shorter ones emit
                // no ResultWidthEvent.
                if (correctedContent.length >= 150) {
                    binding?.resultView?.let { view ->
                        // Nếu view chưa được layout xong
                        if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                            // A one-shot listener that removes itself on the first layout change,
                            // so the width is reported once and only after view.width is valid.
                            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    view.removeOnLayoutChangeListener(this)
                                    // Twice space_16 in pixels is subtracted from view.width, then
                                    // the result is divided by density. For example, 1080 px with
                                    // space_16 at 42 px and density 2.625 gives (1080 - 84) / 2.625
                                    // = 379.
                                    val scale = context.resources.displayMetrics.density
                                    val width =
                                        ((view.width - context.resources.getDimensionPixelSize(
                                            R.dimen.space_16
                                        ) * 2) / scale).toInt()
                                    eventListener?.invoke(
                                        GrammarEvent.ResultWidthEvent(width)
                                    )
                                }
                            })
                        } else {
                            // Already laid out, so the width is computed at once with the same
                            // formula as the deferred path.
                            val scale = context.resources.displayMetrics.density
                            val width =
                                ((view.width - context.resources.getDimensionPixelSize(
                                    R.dimen.space_16
                                ) * 2) / scale).toInt()
                            eventListener?.invoke(
                                GrammarEvent.ResultWidthEvent(width)
                            )
                        }
                    }
                }

            }

            else -> Unit
        }
    }

    override fun lockInput() {
        // Sets the view's recording state to true.
        binding?.resultView?.setRecordingState(true)
    }

    override fun resetResult() {
        // Called from showResult after content is set, so the cursor lands after the newly written
        // text.
        binding?.resultView?.moveCursorToEnd()
    }

    override fun clearResultView() {
        binding?.resultView?.focusInput()
    }

    override fun onDestroyView() {
        // After this every method is a no-op, and inflateView may bind a fresh layout.
        binding = null
        eventListener = null
    }

    override fun setEventListener(event: (GrammarEvent) -> Unit) {
        eventListener = event
    }

    override fun stopAudio() {
        binding?.resultView?.scheduleResetRecordingUi()
    }

    /**
     * False until setPremium is called, so character limits and the exceed-limit event default to
     * the non-premium behaviour.
     */
    private var isPremium = false
    private fun setupExplanationListener() {
        explanationView?.setOnExpandListener {
            trackResultExpand()
        }
    }

    private fun setupParaphraseListener() {
        // Without the view, no paraphrase listener is registered.
        val view = paraphraseView ?: return
        view.setParaphraseCrossHorizontalListener(object : ParaphraseCrossListener {
            override fun onNoOptionsClick() {
                AnalyticsTracker2.trackNoOptionsClick()
                eventListener?.invoke(GrammarEvent.NoOptionsEvent)
            }

            override fun onParaphraseRequest(param: ParaphraseOptions) {
                // The click is tracked even when the request is then dropped for empty content.
                AnalyticsTracker2.trackParaphraseClick()
                // The paraphrase works from the result content, not from the user's input.
                val userInput = getResultContent()
                if (userInput.isNotEmpty()) {
                    eventListener?.invoke(
                        GrammarEvent.ParaphraseRequestEvent(
                            userInput,
                            param.tone,
                            param.length,
                            param.formality,
                            param.style
                        )
                    )

                    // Saved only when a request was actually sent.
                    MimicStylePreferences.saveLastStyle(param.style.name)


                }
            }
        })
    }

    private fun setupStarRating() {
        binding?.starRatingView?.let { starRatingView ->

            if (SubmitEventTracker.lastRatingTime == -1L) {
                starRatingView.show()
                SubmitEventTracker.lastRatingTime = System.currentTimeMillis()
            } else if (SubmitEventTracker.hasRated()) {
                starRatingView.hide()
            } else if (SubmitEventTracker.isRatingCooldown(System.currentTimeMillis())) {
                starRatingView.hide()
            }

            // The listener is attached in every case, including when the view was just hidden.
            starRatingView.setOnRatingChangedListener { rating ->
                onRatingChanged(starRatingView, rating.toInt())
            }
        }
    }

    private fun setupResultListener() {
        binding?.resultView?.let { resultView ->
            resultView.setListener(object : ResultViewListener {
                override fun onVoiceStateChanged(isRecording: Boolean) {
                    eventListener?.invoke(GrammarEvent.VoiceStateEvent(isRecording))
                }

                override fun onVoiceLongPress() {
                    resultView.toggleRecording(
                        onStart = {
                            eventListener?.invoke(GrammarEvent.CheckVoiceEvent) != null
                        },
                        onStop = {
                            eventListener?.invoke(GrammarEvent.StopVoiceByUserEvent("ON_STOP_VOICE_BY_USER"))
                        })

                }

                override fun onVoiceCancel() {
                    eventListener?.invoke(GrammarEvent.VoiceCancelEvent)
                }

                override fun onInputFocused() {
                    // Clears the input, takes focus and dismisses the keyboard before the event,
                    // so the listener sees an empty, focused input.
                    resultView.clearUserInput()
                    resultView.requestFocus()
                    resultView.dismissKeyboard()
                    eventListener?.invoke(GrammarEvent.InputFocusedEvent)
                }

                override fun onVoiceEnd() {
                    // Restored sessions log through VoiceAnalytics; others record a GRAMMAR_RESULT
                    // event for the grammar endpoint.
                    if (isRestored) VoiceAnalytics.trackVoiceEnd(Endpoint.GRAMMAR) else EventTracker.trackEvent(
                        Endpoint.GRAMMAR, PageScreen.GRAMMAR_RESULT
                    )
                    eventListener?.invoke(GrammarEvent.VoiceEndEvent)
                }

                override fun onCopy() {
                    AnalyticsTracker2.trackCopy(Endpoint.GRAMMAR)
                    eventListener?.invoke(
                        GrammarEvent.CopyEvent(
                            resultView.getResultContent()
                        )
                    )
                }

                override fun onExceedLimit() {
                    // Premium users never get ExceedLimitEvent; the limit itself comes from
                    // setLimitedCharacters.
                    if (!isPremium) {
                        eventListener?.invoke(GrammarEvent.ExceedLimitEvent)
                    }
                }

                override fun onVoiceResult() {
                    AnalyticsTracker2.trackVoiceResult(Endpoint.GRAMMAR)
                    eventListener?.invoke(
                        GrammarEvent.VoiceResultEvent(
                            resultView.getUserInput(), resultView.getResultContent()
                        )
                    )
                }

                override fun onInputChanged(isEmpty: Boolean, text: String?) {
                    eventListener?.invoke(
                        GrammarEvent.InputChangedEvent(text, isEmpty)
                        )
                }

                override fun onTextReady() {
                    AnalyticsTracker2.trackTextReady(Endpoint.GRAMMAR)
                    eventListener?.invoke(
                        GrammarEvent.TextReadyEvent(resultView.getResultContent())
                    )
                }
            })
        }
    }


    private fun onRatingChanged(view: StarRatingView, rating: Int) {
        // The event carries the rating read back from the view.
        eventListener?.invoke(GrammarEvent.RatingEvent(view.getRating()))
    }

    private fun trackResultExpand() {
        // Runs when the explanation view is expanded and records a GRAMMAR_RESULT screen view.
        AnalyticsTracker2.trackScreen(PageScreen.GRAMMAR_RESULT)
    }
}
