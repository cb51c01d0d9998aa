/*
 * Pairs an IntQuadKey hint with a generation id, compares and hashes by both, and gives a
 * per-direction count for prepend or append loads.
 */
package unnamed

import androidx.paging.LoadType

internal class GenerationalViewportHint(
    val generationId: Int,
    val hint: IntQuadKey,
) {
    /**
     * PREPEND reads hint.first and APPEND reads hint.second. REFRESH has no such value and throws
     * IllegalArgumentException.
     */
    fun getPresentedItemsFor(loadType: LoadType) = when (loadType) {
        LoadType.REFRESH -> throw IllegalArgumentException("Cannot get presentedItems for loadType: REFRESH")
        LoadType.PREPEND -> hint.first
        LoadType.APPEND -> hint.second
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerationalViewportHint) return false

        return generationId == other.generationId &&
            hint == other.hint
    }

    override fun hashCode(): Int {
        var result = generationId
        result = 31 * result + hint.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenerationalViewportHint(generationId=$generationId, hint=$hint)"
    }
}
