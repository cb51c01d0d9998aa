package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.Message

/**
 * The rephrase completion's request, built like [EmailRequest]: the endpoint config's prompt with
 * the type, tone and format as the system message, the input as the user message.
 */
class RephraseRequest(val input: String, val type: String, val tone: String?, val format: String) : (EndpointConfig?) -> CompletionMessageParam {
    override fun invoke(config: EndpointConfig?): CompletionMessageParam {
        val system = listOfNotNull(config?.prompt, "Type: $type", tone?.let { "Tone: $it" }, "Format: $format").joinToString("\n")
        return CompletionMessageParam(model = config?.model, messages = listOf(Message("system", system), Message("user", input)))
    }
}
