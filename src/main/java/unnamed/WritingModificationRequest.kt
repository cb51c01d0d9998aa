package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import ai.fenribex.grammargpt.data.dto.completion.Message

/**
 * The writing modification's completion request (expand, shorten, ...), built like [GrammarRequest]:
 * the endpoint config's prompt, the instruction and the tone as the system message, the current
 * text as the user message. [extractText] is how the caller reads the answer.
 */
class WritingModificationRequest(
    val extractText: (CompletionResponse) -> String?,
    val instruction: String,
    val currentText: String,
    val tone: String?,
) : (EndpointConfig?) -> CompletionMessageParam {
    override fun invoke(config: EndpointConfig?): CompletionMessageParam {
        val system = listOfNotNull(config?.prompt, instruction.ifEmpty { null }, tone?.let { "Tone: $it" }).joinToString("\n")
        return CompletionMessageParam(model = config?.model, messages = listOf(Message("system", system), Message("user", currentText)))
    }
}
