package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse

object CompletionTextExtractor {
    /** The text of the first choice: its message content, or its plain text; null when there is none. */
    @JvmStatic
    fun extractText(response: Any?): String? {
        val choice = (response as? CompletionResponse)?.choices?.firstOrNull() ?: return null
        return choice.message?.content ?: choice.text
    }
}
