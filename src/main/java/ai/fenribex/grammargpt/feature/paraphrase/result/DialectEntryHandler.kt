/*
 * Sends each dialect picker action on the paraphrase result screen to analytics, to the bound
 * RephraseFragment, or to both. Every branch shares one dialect selection, read from the view
 * model before the when. Logged events therefore describe the state before any change made by that
 * action.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.PageScreen
import co.solvaza.library.extension.b
import java.util.Locale
import kotlin.jvm.internal.FunctionReferenceImpl
import unnamed.AnalyticsTracker
import unnamed.AppContainer
import unnamed.DialectAction
import unnamed.DialectClosed
import unnamed.DialectDone
import unnamed.DialectHintViewed
import unnamed.DialectOpened
import unnamed.DialectRequestClosed
import unnamed.DialectRequestOpened
import unnamed.DialectRequestSubmit
import unnamed.PreferenceWriter
import unnamed.RetryUpdate
import unnamed.SelectDialect

/**
 * Function reference whose bound receiver must be a RephraseFragment, because invoke casts it with
 * no check and any other receiver throws ClassCastException.
 */
internal class DialectEntryHandler(
    arity: Int,
    boundReceiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags),
    Function1<DialectAction, Unit> {
    override fun invoke(p1: DialectAction) {
        val fragment = this.receiver as RephraseFragment
        // Read once up front, so a change event logs the old selection next to the newly picked
        // dialect.
        val selection = fragment.viewModel.dialectSelection.value
        val screen = PageScreen.PARAPHRASE_RESULT
        when (p1) {
            DialectOpened -> {
                AnalyticsTracker.logEvent(
                    "paraphrase_dialect_open",
                    screen,
                    "language" to selection.dialect.code,
                    "source" to selection.source.name.lowercase(Locale.ROOT)
                )
            }
            DialectClosed -> AnalyticsTracker.logDialectClose(screen, selection)
            is SelectDialect -> {
                // Picking the dialect that is already selected counts as a close, and
                // changeDialect is not called.
                if (p1.dialect == selection.dialect) {
                    AnalyticsTracker.logDialectClose(screen, selection)
                } else {
                    AnalyticsTracker.logDialectChange(screen, selection, p1.dialect)
                    fragment.changeDialect(p1.dialect)
                }
            }
            DialectRequestOpened -> AnalyticsTracker.logDialectRequestOpen(screen, selection)
            DialectRequestClosed -> AnalyticsTracker.logDialectRequestClose(screen, selection)
            is DialectRequestSubmit -> {
                AnalyticsTracker.logDialectRequestSubmit(screen, selection, p1.feedback)
                // The thank-you message appears only while the fragment has a context, but the
                // submit event is logged either way.
                val context = fragment.context
                if (context != null) {
                    val message = fragment.getString(R.string.thank_you_for_your_feedback)
                    b.r(context, message)
                }
            }
            is DialectDone -> fragment.changeDialect(p1.dialect)
            // Clears the stored dialect update result and sets SUCCESS before redrawing, so
            // updateResultView sees no pending update result.
            RetryUpdate -> {
                fragment.viewModel.dialectUpdateResult.value = null
                fragment.messageState = MessageState.SUCCESS
                fragment.updateResultView()
            }
            DialectHintViewed -> {
                AnalyticsTracker.logEvent(
                    "paraphrase_dialect_hint_view",
                    screen,
                    "language" to selection.dialect.code,
                    "source" to selection.source.name.lowercase(Locale.ROOT)
                )
                // Hiding the hint in the view model takes effect on screen right away, while the
                // preference write keeps it false from then on.
                fragment.viewModel.showDialectHint.value = false
                // The hint is shown only once, so remember that it has been seen
                PreferenceWriter.put(
                    AppContainer.instance.preferences(),
                    SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_PARAPHRASE_DIALECT_HINT,
                    false
                )
            }
        }
    }
}
