package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

/**
 * Parameters for a word lookup.
 *
 * @property word The word to look up.
 * @property source The usage context indicating where the lookup was initiated from.
 */
class LookupParams(val	word	:	String,
                   val	source	:	UsageContext,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is LookupParams) {
            // The source is compared by identity, so distinct but equal sources make two params
            // unequal.
            if (word == other.word && source === other.source) {
                return true
            }
        }
        return false
    }

    // saveToHistory is always true
    override fun hashCode(): Int {
        // Combines word, source and the constant true, so equal params always hash alike.
        val wordHash = word.hashCode() * 31
        val sourceHash = (source.hashCode() + wordHash) * 31
        return true.hashCode() + sourceHash
    }

    override fun toString(): String {
        return "Params(word=$word, source=$source, saveToHistory=true)"
    }
}
