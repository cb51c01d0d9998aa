/*
 * An entry in singly linked lists owned by an AnimationStateTracker. Entries that share a key are
 * chained through next from a head stored in the owner's pool, and the remaining entries form a
 * separate list starting at unkeyedHead. updateRect builds a ColorPalette from the rectangle
 * values, the owner's last key and the offset, then hands it to the callback. detach unlinks this
 * entry from whichever list holds it.
 */
package unnamed

class RectHitEntry(
    val owner: AnimationStateTracker,
    val key: Int,
    val node: RectTracker,
    val callback: CapturedLambda,
) {
    /**
     * The link to the following entry in the same keyed chain or in the unkeyed list. detach
     * clears it.
     */
    var next: RectHitEntry? = null
    var zOrder: Long = 0L
    var packedSize: Long = 0L
    var lastRect: Long = Long.MIN_VALUE

    fun updateRect(rectLeft: Long, rectTop: Long, rectRight: Long, rectBottom: Long, offset: FloatArray) {
        val id = owner.lastKey

        val nodeToUse = node
        val caller = DelegatableNodeUtils.requireCoordinator(nodeToUse, 2)
        val something = DelegatableNodeUtils.requireLayoutNode(nodeToUse).let {
            // If the layout node's H() check is false, no palette is built and the callback is
            // skipped.
            if (!it.H()) null
            else {
                val chain = it.G
                // When the chain's e_3 is the coordinator found for the node, the four values are
                // passed unchanged. Otherwise rectLeft is read as a packed pair of ints with x in
                // the high half.
                if (chain.e_3 === caller) {
                    ColorPalette(
                        rectLeft,
                        rectTop,
                        rectRight,
                        rectBottom,
                        id,
                        offset,
                        nodeToUse,
                    )
                } else {
                    // Pack the integer position as a float offset (x in the high half, y in the low half)
                    val offsetX = (rectLeft shr 32).toInt().toFloat().toRawBits().toLong()
                    val offsetY = (rectLeft and 0xffffffffL).toInt().toFloat().toRawBits().toLong()
                    val packedOffset = (offsetY and 0xffffffffL) or (offsetX shl 32)
                    val size = caller.c
                    val outer = chain.e_3 as androidx.compose.ui.node.m
                    val point = OffsetUtils.round(outer.C(caller, packedOffset))
                    // The mapped and rounded point replaces the first value, and that point plus
                    // the packed size c replaces the second. For example, a point of (15, 25) with
                    // a size of (100, 50) packs (115, 75), with x high and y low.
                    ColorPalette(
                        point,
                        (((point and 0xffffffffL).toInt() + (size and 0xffffffffL).toInt()).toLong() and 0xffffffffL) or
                            (((point shr 32).toInt() + (size shr 32).toInt()).toLong() shl 32),
                        rectRight,
                        rectBottom,
                        id,
                        offset,
                        nodeToUse,
                    )
                }
            }
        }

        if (something == null) return

        callback.invoke(something)
    }

    fun detach() {
        val hitRects = owner
        val hitRectKey = key
        // The head of the keyed chain for this entry's key, or null when the key has no chain.
        val headOfHitRectKey = hitRects.pool.get(hitRectKey) as RectHitEntry?
        if (headOfHitRectKey != null) {
            if (headOfHitRectKey === this) {
                val theNext = next
                next = null

                // When this entry is the head and has a successor, the successor is stored as the
                // new head. When it has none, the key is removed from the pool, and if the layout
                // node's g flag is set, the owner's rect manager is also called with u(b_3,
                // false).
                if (theNext != null) {
                    val index = hitRects.pool.findInsertIndex(hitRectKey)
                    hitRects.pool.keys[index] = hitRectKey
                    hitRects.pool.values[index] = theNext
                } else {
                    hitRects.pool.remove(hitRectKey)
                    val nodeToUse = node
                    val coordinator = DelegatableNodeUtils.requireLayoutNode(nodeToUse.node)
                    if (coordinator.g) {
                        (OwnerUtils.requireOwner(coordinator) as androidx.compose.ui.platform.b)
                            .rectManager.b.u(coordinator.b_3, false)
                    }
                }

                return
            } else {
                var i: RectHitEntry = headOfHitRectKey
                // Stores the head back under the key and then walks the chain to find this entry.
                val index = hitRects.pool.findInsertIndex(hitRectKey)
                hitRects.pool.keys[index] = hitRectKey
                hitRects.pool.values[index] = i
                while (true) {
                    val temp = i.next ?: break
                    // Unlinks this entry by pointing its predecessor at the entry that follows it.
                    if (temp === this) {
                        i.next = next
                        next = null
                        return
                    }
                    i = temp
                }
            }
        }

        // Not found among the keyed entries: look in the unkeyed list
        var anyPrev: RectHitEntry? = null
        var anyCurrent = hitRects.unkeyedHead
        while (anyCurrent != null) {
            if (anyCurrent === this) {
                // Removing the first unkeyed entry moves unkeyedHead to the next entry.
                if (anyPrev == null) {
                    hitRects.unkeyedHead = anyCurrent.next
                } else {
                    anyPrev.next = anyCurrent.next
                }

                // An entry found in neither list leaves every list unchanged.
                next = null
                break
            }

            anyPrev = anyCurrent
            anyCurrent = anyCurrent.next
        }
    }
}
