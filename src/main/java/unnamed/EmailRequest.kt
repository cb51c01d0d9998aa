package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.Message

/**
 * The email completion's request, built like [GrammarRequest]: the endpoint config's prompt with
 * the email's type and tone as the system message, the key points (or the received email) as the
 * user message.
 */
class EmailRequest(val type: String, val tone: String, val keyPoints: String) : (EndpointConfig?) -> CompletionMessageParam {
    override fun invoke(config: EndpointConfig?): CompletionMessageParam {
        val system = listOfNotNull(config?.prompt, "Email type: $type", "Tone: $tone").joinToString("\n")
        return CompletionMessageParam(model = config?.model, messages = listOf(Message("system", system), Message("user", keyPoints)))
    }
}
