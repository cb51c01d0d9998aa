package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.Message

/**
 * Builds the completion request of a text tool from its endpoint config: the config's prompt as
 * the system message and the text as the user message. Variant 0 (grammar) quotes the text in
 * single quotes, the others send it as it is.
 */
class GrammarRequest(val text: String, val variant: Int = 0) : (EndpointConfig?) -> CompletionMessageParam {
    override fun invoke(config: EndpointConfig?): CompletionMessageParam {
        val content = if (variant == 0) "'$text'" else text
        val messages = listOfNotNull(
            config?.prompt?.let { Message("system", it) },
            Message("user", content),
        )
        return CompletionMessageParam(model = config?.model, messages = messages)
    }
}
