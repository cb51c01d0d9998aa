/*
 * Carries a name in a coroutine context under the shared key from ContextKey(21), so adding
 * another instance replaces the earlier one; two instances are equal exactly when their names
 * match, consistent with hashCode.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement

class NamedCoroutineContext(val name: String) : AbstractCoroutineContextElement(key) {

    companion object {
        @JvmField
        val key = ContextKey(21)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedCoroutineContext) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = "CoroutineName($name)"
}
