/*
 * Acts as a (GrammarError) -> Unit function that forwards the error's text to one callback of the
 * view's listener, chosen by the fixed action code.
 */
package unnamed

import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView

/** [action] selects which listener callback receives the error text. */
class ErrorItemClickListener(private val view: GrammarResultView, private val action: Int) :
    Function1<GrammarError, Unit> {
    override operator fun invoke(error: GrammarError) {
        // Codes other than 0 and 1 fall through to report.
        when (action) {
            0 -> view.listener?.onCopy(error.wordCorrect + "\n" + error.explanation)
            1 -> view.listener?.onShare(error.toSummaryText() + "\n\n" + error.explanation)
            else -> view.listener?.onReport(error.wordCorrect + "\n" + error.explanation)
        }
    }
}
