package unnamed

/** A translation the keyboard's translate panel queued to run when it is shown again. */
sealed interface TranslatePendingRequest

/** New input text (and the selection it came from) to translate afresh. */
data class NewInputRequest(val input: String, val range: IntRange?) : TranslatePendingRequest

/** The last result translated back: [sourceCode] and [targetCode] are the swapped pair (the result's target, its source). */
data class SwapRequest(val sourceCode: String, val targetCode: String, val text: String) : TranslatePendingRequest

/** The current input translated into another target language. */
data class ChangeTargetRequest(val targetCode: String, val input: String) : TranslatePendingRequest
