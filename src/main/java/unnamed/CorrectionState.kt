package unnamed

/** What the keyboard's fix panel shows for a finished check: a correction, no errors, or nothing to check. */
sealed class CorrectionState

typealias FixResultState = CorrectionState

/** The text has no grammar errors. */
object NoErrorsState : CorrectionState()

/** There was no text to check. */
object EmptyState : CorrectionState()
