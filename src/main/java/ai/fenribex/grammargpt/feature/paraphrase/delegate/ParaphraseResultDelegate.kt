/*
 * Hosts a screen's paraphrase result area through the RephraseController calls. inflateViewStub
 * builds the view, a StateFlow of input text is mirrored into the result view, and render turns
 * RephraseUiState into loading, result and tone-row updates. Listeners handed in by the screen are
 * stored and called from view callbacks and from render. All view access goes through the nullable
 * binding.
 */
package ai.fenribex.grammargpt.feature.paraphrase.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.LayoutRephraseV1Binding
import android.view.View
import android.view.ViewStub
import androidx.compose.runtime.State
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.EmailResultListener
import unnamed.RephraseController
import unnamed.RephraseEvents
import unnamed.RephraseSuccessState
import unnamed.RephraseUiState
import unnamed.gone
import unnamed.visible

/**
 * The paraphrase result area on layout_rephrase_v1: the user's text in the result view's input and
 * the paraphrase under it, with the rating row for free users.
 */
class ParaphraseResultDelegate : RephraseController {
    /**
     * Null until inflateViewStub and again after onDestroyView; every call below reaches the view
     * through it with safe calls, so in those windows they do nothing.
     */
    var binding: LayoutRephraseV1Binding? = null
    /**
     * While false, render returns at its first line, so states emitted then are dropped rather
     * than kept for later.
     */
    override var isContentActive = false
    override val isViewInflated: Boolean get() = binding != null
    private var historyOnly = false
    private var inputFlow: StateFlow<String?>? = null
    private var inputJob: Job? = null
    private var events: RephraseEvents? = null
    private var onTextChanged: (() -> Unit)? = null
    private var onAnotherTone: (() -> Unit)? = null
    private var onUpgrade: (() -> Unit)? = null
    /**
     * The output last passed to showResult; render skips a state whose output equals it, and
     * resetResult clears it so the same output can be shown again.
     */
    private var shownResult: String? = null

    override fun inflateViewStub(stub: ViewStub) {
        // Either stub of the screen can host this area: it is given this area's layout first.
        stub.layoutResource = R.layout.layout_rephrase_v1
        binding = LayoutRephraseV1Binding.bind(stub.inflate())
        // The paraphrase page's result view, with its tone row and add-tone button.
        binding?.resultView?.configureForPage(PageScreen.PARAPHRASE_RESULT, true)
        binding?.resultView?.setAddButtonListener { onAnotherTone?.invoke() }
        // The result view's speaker reads the shown paraphrase aloud through the screen; its other
        // actions have their own controls on this screen.
        binding?.resultView?.let { view ->
            view.setListener(object : EmailResultListener {
                override fun onSoundClick() { events?.onSound(view.resultContent) }
                override fun onCopyClick() = Unit
                override fun onClearClick() = Unit
                override fun onScanClick() = Unit
                override fun onExpandClick() = Unit
                override fun onVoiceClick() = Unit
                override fun onInputChanged(input: String, isShowPrompt: Boolean) = Unit
                override fun onInputFocusChanged(hasFocus: Boolean) = Unit
                override fun onInputClick() = Unit
            })
        }
        // Also called from setStateFlow and attachRootView, because collection needs the view, the
        // flow and a lifecycle owner; earlier calls return early, and whichever supplies the last
        // piece starts it.
        observeInput()
    }

    override fun setStateFlow(flow: StateFlow<String?>) {
        inputFlow = flow
        observeInput()
    }

    /** The input follows the flow while the area's view lives. */
    private fun observeInput() {
        val view = binding?.resultView ?: return
        val flow = inputFlow ?: return
        // The view's own tree owner comes first, then the one found on the root given to
        // attachRootView; with neither, no collection starts.
        val owner = view.findViewTreeLifecycleOwner() ?: rootOwner ?: return
        // Cancelling the earlier job keeps one collector at a time, since this can run several
        // times.
        inputJob?.cancel()
        inputJob = owner.lifecycleScope.launch {
            flow.collect { text ->
                if (text != null) {
                    view.setUserInputText(text)
                    onTextChanged?.invoke()
                }
            }
        }
    }

    private var rootOwner: androidx.lifecycle.LifecycleOwner? = null
    private var loadingOverlay: View? = null

    override fun attachRootView(root: View?) {
        rootOwner = root?.findViewTreeLifecycleOwner()
        loadingOverlay = root?.findViewById(R.id.view_overlay_loading)
        observeInput()
    }

    override fun setIsHistoryOnly(historyOnly: Boolean) {
        this.historyOnly = historyOnly
    }

    override fun setEventListener(listener: RephraseEvents) {
        events = listener
    }

    override fun setGrammarResultListener(listener: () -> Unit) {
        onTextChanged = listener
    }

    override fun setRephraseAnotherToneListener(listener: () -> Unit) {
        onAnotherTone = listener
    }

    override fun setUpgradeListener(listener: () -> Unit) {
        onUpgrade = listener
    }

    override fun setUpgradeViewVisible(visible: Boolean) {
        binding?.starRatingView?.visible(visible)
    }

    override fun setBooleanState(state: State<Boolean>, isPremium: Boolean) {
        // Premium users get no rating/upgrade row.
        if (state.value) binding?.starRatingView?.gone()
    }

    override fun getContent(): String = binding?.resultView?.userInput.orEmpty()

    override fun updateToneLock() {
        binding?.resultView?.refreshLayout()
    }

    override fun showDefaultToneNudge() {
        binding?.resultView?.focusInput()
    }

    override fun setProcessing(processing: Boolean) {
        binding?.resultView?.isEnabled = !processing
    }

    override fun resetResult() {
        shownResult = null
    }

    /** The screen's loading overlay covers the area while a request runs. */
    override fun startLoading() {
        loadingOverlay?.visible()
    }

    override fun hideLoading() {
        loadingOverlay?.gone()
    }

    override fun showResult() {
        val view = binding?.resultView ?: return
        val text = shownResult ?: return
        // The result is drawn in a coroutine of the view's owner; without an owner nothing is
        // drawn, though shownResult is already set.
        view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch { view.onlyShowResult(text) }
    }

    override fun showEmptyState() {
        binding?.resultView?.enableInput()
    }

    override fun render(state: RephraseUiState) {
        if (!isContentActive) return
        if (state.isLoading) {
            startLoading()
            return
        }
        hideLoading()
        val result = (state.resultState as? RephraseSuccessState)?.result ?: return
        val output = result.output
        // For outputs "A", "A", "B" in turn, the second "A" returns here, so the result is drawn
        // and a tone entry added only twice.
        if (output == shownResult) return
        shownResult = output
        showResult()
        // Each shown result's options join the tone row; a tap selects them again.
        val options = result.options
        // The entry is labelled with options.toString(), and its tap resends this result's tone,
        // length and specify to the event listener.
        binding?.resultView?.addTone(options.toString(), false) { events?.onToneSelected(options.tone, options.length, options.specify) }
        onTextChanged?.invoke()
    }

    /**
     * Only view-bound state is dropped; the flow, listeners and shownResult survive, so a later
     * inflateViewStub resumes collecting and render still skips a repeated output.
     */
    override fun onDestroyView() {
        inputJob?.cancel()
        inputJob = null
        binding = null
        rootOwner = null
        loadingOverlay = null
    }

}
