/*
 * Supplies a node holding prefetchState. create builds a T92 with it, update reassigns it on an
 * existing node, and inspection lists it as traversablePrefetchState. Equality and hash depend on
 * prefetchState alone.
 */
package unnamed

internal class S92(
    val prefetchState: XU0
) : y81<u81>() {
    override fun create(): u81 {
        return T92().apply {
            this.a = this@S92.prefetchState
        }
    }

    /**
     * update casts to T92, so it accepts only nodes of that type.
     */
    override fun update(node: u81) {
        (node as T92).a = prefetchState
    }

    override fun oM0.inspectableProperties() {
        a = "traversablePrefetchState"
        b = prefetchState
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is S92) return false

        if (prefetchState != other.prefetchState) return false

        return true
    }

    override fun hashCode(): Int {
        return prefetchState.hashCode()
    }

    override fun toString(): String {
        return "TraversablePrefetchStateModifierElement(prefetchState=$prefetchState)"
    }
}
