package unnamed

import android.view.View
import android.view.ViewStub
import ai.fenribex.grammargpt.feature.grammar.CrossParaphraseStyle

// Helpers and callbacks of the grammar screen's views.

/** A click listener, as ViewUtils.setOnClick. */
fun View.setOnClick(action: () -> Unit) = ViewUtils.setOnClick(this, action)

/** Inflates the stub; null when it cannot (already inflated, no parent). */
fun ViewStub.inflateOrNull(): View? = try { inflate() } catch (e: Exception) { null }

/** The paraphrase chips under a grammar result: a chip picked, or the "more" button. */
interface OnParaphraseCallback {
    fun onParaphraseSelected(item: ExecutiveCrossParaphraseParam)
    fun onShowParaphraseBottomSheet()
}

/** The result's text width in dp, reported for long corrected texts. */
data class ContentWidth(val width: Int) : BaseCheckItem()

/** The grammar result area's actions (cards, fix all, read aloud, copy, expand), as GrammarResultListener handles them. */
interface GrammarResultViewListener {
    fun onDismissClick()
    fun onIgnoreError(error: GrammarError, allErrors: List<GrammarError>)
    fun onSoundClick(text: String)
    fun onShareClick(text: String)
    fun onExpandClick(text: String)
    fun onReplaceClick(error: GrammarError, index: Int)
    fun onFixAllClick(correctedText: String)
    fun onResultItemClick(error: GrammarError)
}

/** An error as its card shows it: the wrong words struck through, then the correction. */
object GrammarErrorFormatter {
    fun format(error: GrammarError): CharSequence {
        val text = android.text.SpannableStringBuilder(error.wordError)
        text.setSpan(android.text.style.StrikethroughSpan(), 0, text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text.append(" ").append(error.wordCorrect)
    }
}

/** A tap on an underlined error in the input selects that error. */
class ResultClickSpan(val listener: SpeechRecognitionListener, val start: Int, val end: Int) : android.text.style.ClickableSpan() {
    override fun onClick(widget: View) {
        (listener as? FeatureInputListener)?.onErrorSelected(start to end)
    }
}

/** The grammar V2 input's callbacks, turned into the screen's effects. */
class FeatureInputListener(
    private val inputView: ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New,
    private val presenter: GrammarInputPresenter,
) : SpeechRecognitionListener {
    override fun onReady() = Unit
    /** The voice button. */
    override fun onEnd() { presenter.eventCallback?.invoke(GrammarAction(presenter.getUserInputLength())) }
    override fun onCancelled() = Unit
    override fun onCameraClick() { presenter.eventCallback?.invoke(CheckUsageLimit) }
    /** Typed past the limit: free users get the limit popup. */
    override fun onBeginningOfSpeech() {
        if (!presenter.limitEnabled) presenter.eventCallback?.invoke(InputOverLimit(presenter.getUserInputLength()))
    }
    override fun onListeningChanged(isListening: Boolean) {
        presenter.updateCharCount(inputView.getContentEditable())
        presenter.eventCallback?.invoke(TextChangeEvent(inputView.getInput(), isListening))
    }
    /** Pasted text. */
    override fun onFinalResult(inputText: String) {
        inputView.setContent(inputText)
        inputView.moveCursorToEnd()
    }

    /** Both ends must match an error exactly; a partial range selects nothing. */
    fun onErrorSelected(range: Pair<Int, Int>) {
        val error = presenter.getResultView()?.getResult()?.errors?.find { err ->
            err.errorIndex.toInt() == range.first && err.errorIndex.toInt() + err.wordError.length == range.second
        } ?: return
        presenter.getResultView()?.selectError(error)
        presenter.eventCallback?.invoke(SelectError(error))
    }
}
