/*
 * Modifier element behind drawWithCache. It creates node b with a fresh CacheDrawScope and the
 * build lambda. When the element is reused, update stores the new lambda in d and calls J0 on that
 * node. Equality is by lambda identity, so only the same lambda instance counts as an equal
 * element.
 */
package unnamed

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.b
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class DrawWithCacheElement(
    val onBuildDrawCache: CacheDrawScope.() -> DrawResult,
) :
    ModifierNodeElement<b>() {
    override fun create(): b =
        b(CacheDrawScope(), onBuildDrawCache)

    override fun update(node: b) {
        node.d = onBuildDrawCache
        node.J0()
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "drawWithCache"
        properties["onBuildDrawCache"] = onBuildDrawCache
    }

    /**
     * Consistent with equals, because one lambda reference always gives one hash.
     */
    override fun hashCode(): Int = onBuildDrawCache.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawWithCacheElement) return false

        // Reference comparison means a newly allocated lambda makes the element unequal, even if
        // its code is the same.
        return onBuildDrawCache === other.onBuildDrawCache
    }
}
