package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

data class RewriteParams(
    val text: String,
    val tone: String?,
    val level: String?,
    val source: UsageContext,
    val saveToHistory: Boolean = true
) {
    /**
     * Prints "Params" rather than the class name, and includes the full text.
     */
    override fun toString(): String =
        "Params(text=$text, tone=$tone, level=$level, source=$source, saveToHistory=$saveToHistory)"
}

/** The shorten use case names the same parameters so. */
typealias PromptParams = RewriteParams
