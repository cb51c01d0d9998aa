package unnamed

/** A translation the keyboard's translate panel queued to run when it is shown again. */
sealed interface TranslatePendingRequest

/** New input text (and the selection it came from) to translate afresh. */
data class NewInputRequest(val input: String, val range: IntRange?) : TranslatePendingRequest

/** The last result translated back, with the languages swapped. */
data class SwapRequest(val targetCode: String, val sourceCode: String, val text: String) : TranslatePendingRequest

/** The current input translated into another target language. */
data class ChangeTargetRequest(val targetCode: String, val input: String) : TranslatePendingRequest
