/*
 * A dialect action that carries the chosen ParaphraseDialect.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

class SelectDialect(@JvmField val dialect: ParaphraseDialect) : DialectAction() {
    /**
     * Equality and hashCode both depend only on the dialect, so equal selections behave as the
     * same set or map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is SelectDialect)
            return false
        return this.dialect == other.dialect
    }

    override fun hashCode(): Int = this.dialect.hashCode()

    override fun toString(): String = "Select(dialect=$dialect)"
}
