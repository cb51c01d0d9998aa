package unnamed

/** What the writing-dialect card reports: picker opened/closed, a dialect picked, a dialect requested. */
sealed class DialectAction

object OpenDialect : DialectAction()

object CloseDialect : DialectAction()

object RequestDialectOpen : DialectAction()

object RequestDialectClose : DialectAction()

class SubmitDialectRequest(val feedback: String) : DialectAction()
