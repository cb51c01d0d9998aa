package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.Message

/**
 * The paraphrase completion's request, built like [EmailRequest]: the endpoint config's prompt with
 * the options (tone, length, instruction, sample text) and the dialect as the system message, the
 * text as the user message.
 */
class ParaphraseRequest(val text: String, val options: ParaphraseOptions, val dialect: String) : (EndpointConfig?) -> CompletionMessageParam {
    override fun invoke(config: EndpointConfig?): CompletionMessageParam {
        val system = listOfNotNull(
            config?.prompt, "Tone: ${options.tone}", "Length: ${options.length}",
            options.specify?.takeIf { it.isNotEmpty() }?.let { "Instruction: $it" },
            options.sampleText?.takeIf { it.isNotEmpty() }?.let { "Write like: $it" }, "Dialect: $dialect",
        ).joinToString("\n")
        return CompletionMessageParam(model = config?.model, messages = listOf(Message("system", system), Message("user", text)))
    }
}
