package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

/** A balance that a credit pool updates and screens observe. */
typealias MutableValueFlow = MutableStateFlow<Long>

/** How a spend ended. */
sealed class SpendResult

/** The amount was taken; [balance] is what is left. */
data class SpendSuccess(val balance: Long) : SpendResult()

/** The balance was lower than the amount, so nothing was taken. */
data class InsufficientCredit(val balance: Long) : SpendResult()

data class SpendFailed(val throwable: Throwable) : SpendResult()

/** How a grant ended. */
sealed class GrantResult

/** The amount was added; [balance] is the new balance. */
data class CreditGranted(val balance: Long) : GrantResult()

/** The order id had been granted before, so nothing was added. */
object CreditSkipped : GrantResult()

data class CreditFailed(val throwable: Throwable) : GrantResult()

/** A Firestore document as read: its fields and the update time a conditional write names. */
data class FirestoreDoc(val fields: JSONObject?, val updateTime: String?)

/** What a credit change plans after reading the document. */
sealed class MutationOutcome

/** Nothing to write; [result] is the answer as it stands. */
class NoCommitOutcome(val result: Any) : MutationOutcome()

/** Write [fields]; once written the balance is [newBalance] and the answer [result]. */
class CommitOutcome(val fields: JSONObject, val newBalance: Long, val result: Any) : MutationOutcome()
