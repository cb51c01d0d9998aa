/*
 * Holds a request's text and usage context, with hand-written equality, hash and string form that
 * also report a constant save-to-history flag.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

data class Params(
    val text: String,
    val source: UsageContext,
) {
    override fun equals(other: Any?): Boolean {
        return other is Params && other.text == text && other.source == source
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + source.hashCode()
        // The constant adds the same amount to every hash, so equal params still hash equally.
        result = 31 * result + SAVE_TO_HISTORY.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(text=$text, source=$source, saveToHistory=$SAVE_TO_HISTORY)"
    }

    companion object {
        const val SAVE_TO_HISTORY = true
    }
}
