package unnamed

/** What the subscription status service answered for the user's purchase. */
sealed interface PremiumStatus

object PremiumStatusEntitled : PremiumStatus

object PremiumStatusNotEntitled : PremiumStatus

/** No answer (no purchase token to ask about, or the request failed). */
object PremiumStatusUnknown : PremiumStatus
