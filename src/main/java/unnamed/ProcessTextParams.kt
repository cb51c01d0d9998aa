package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

/** Parameters of a text request; the result is always saved to history. */
class ProcessTextParams(
    val text: String,
    val source: UsageContext
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ProcessTextParams && text == other.text && source == other.source
    }

    /**
     * saveToHistory is always true and not stored, but its hash is still folded in. equals can
     * ignore it because it never differs.
     */
    override fun hashCode(): Int {
        val textHash = text.hashCode() * 31
        val sourceHash = (source.hashCode() + textHash) * 31
        return true.hashCode() + sourceHash
    }

    override fun toString(): String = "Params(text=$text, source=$source, saveToHistory=true)"
}
