/*
 * Holds a word and its usage source as one value whose equality depends on both fields. The
 * saveToHistory setting is fixed at true, so it appears only in the hash and the text form.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

// saveToHistory is always true for these parameters.
class WordParams(val word: String, val source: UsageContext) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WordParams) {
            return false
        }
        return this.word == other.word && this.source == other.source
    }

    override fun hashCode(): Int {
        // Folds in true.hashCode() as if it were a third field. The result is true.hashCode() + 31
        // × (source.hashCode() + 31 × word.hashCode()).
        return true.hashCode() + ((this.source.hashCode() + (this.word.hashCode() * 31)) * 31)
    }

    override fun toString(): String {
        return "Params(word=" + this.word + ", source=" + this.source + ", saveToHistory=true)"
    }
}
