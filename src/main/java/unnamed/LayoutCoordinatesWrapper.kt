/*
 * Exposes one node's coordinate space by forwarding most queries to wrappedNode.coordinator and
 * correcting the results with offsetInRoot. That correction is the gap between this wrapper's
 * position and the raw coordinator's position, both measured to the topmost delegate. Offsets are
 * Longs holding two 32-bit halves, x high and y low. Some halves carry integers from
 * IntOffsetUtils and others carry float bits, and the code converts between the two by hand.
 * localPositionOf is the core of the class, and offsetInRoot and positionInAncestor both go
 * through it.
 */
package unnamed

/**
 * The wrapper keeps no state besides the node, so every result is recomputed from the node on each
 * call.
 */
class LayoutCoordinatesWrapper(@JvmField val wrappedNode: NodeCoordinatesHolder) :
    CoordinateSpace {

    /**
     * Here the correction is added to the input before conversion. windowToLocal, rootToLocal and
     * screenToLocal instead add it to the converted result.
     */
    override fun localToRoot(relativeToLocal: Long): Long =
        wrappedNode.coordinator.localToRoot(OffsetUtils.plus(relativeToLocal, offsetInRoot()))

    /**
     * There are three paths: a wrapped source that shares an ancestor with this node, a wrapped
     * source with no shared ancestor, and any other coordinate space.
     */
    override fun localPositionOf(sourceCoordinates: CoordinateSpace, relativeToSource: Long): Long {
        if (sourceCoordinates is LayoutCoordinatesWrapper) {
            val layoutCoordinates = sourceCoordinates.wrappedNode

            layoutCoordinates.coordinator.i1()
            val ancestor = wrappedNode.coordinator.V0(layoutCoordinates.coordinator).X0()
            // With a shared ancestor the result is plain integer arithmetic. It takes the source's
            // position in the ancestor plus the rounded input, minus this node's position there. A
            // source at (10,20) with input (3,4) and this node at (5,5) gives (8,19).
            if (ancestor != null) {
                val position = IntOffsetUtils.minus(
                    IntOffsetUtils.plus(
                        layoutCoordinates.positionInAncestorOf(ancestor, false),
                        OffsetRounding.round(relativeToSource)
                    ),
                    wrappedNode.positionInAncestorOf(ancestor, false)
                )
                // Packs the integer x and y as float bits into one offset value
                return ((position shr 32).toInt().toFloat().toRawBits().toLong() shl 32) or
                        ((position and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL)
            }
            // Without a shared ancestor, each side is measured to its topmost delegate plus that
            // delegate's position. The remaining gap is handed to localPositionOf on the s of each
            // delegate's coordinator.
            val topMostCoordinator = LayoutNodeUtils.topMostDelegate(layoutCoordinates)
            val position = IntOffsetUtils.plus(
                IntOffsetUtils.plus(
                    layoutCoordinates.positionInAncestorOf(topMostCoordinator, false),
                    topMostCoordinator.position
                ),
                OffsetRounding.round(relativeToSource)
            )
            val anchorCoordinator = LayoutNodeUtils.topMostDelegate(wrappedNode)
            val anchorOffset = IntOffsetUtils.minus(
                position,
                IntOffsetUtils.plus(
                    wrappedNode.positionInAncestorOf(anchorCoordinator, false),
                    anchorCoordinator.position
                )
            )
            // toLong on the float bits sign-extends negative values, so the low half must be
            // masked. For example, -2.0f has bits 0xC0000000, which toLong turns into
            // 0xFFFFFFFFC0000000 before the mask restores 0x00000000C0000000.
            val high = (anchorOffset shr 32).toInt().toFloat().toRawBits().toLong()
            val offset =
                ((anchorOffset and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (high shl 32)
            // The !! operators throw NullPointerException when either delegate's coordinator has
            // no s.
            return anchorCoordinator.coordinator.s!!.localPositionOf(
                topMostCoordinator.coordinator.s!!,
                offset,
            )
        }
        // For any other source, the code first maps the position into the topmost delegate's
        // coordinates by calling localPositionOf again, then subtracts that delegate's position.
        val topMostCoordinator = LayoutNodeUtils.topMostDelegate(wrappedNode)
        val position = localPositionOf(topMostCoordinator.coordinates, relativeToSource)
        val topPosition = topMostCoordinator.position
        val high = (topPosition shr 32).toInt().toFloat().toRawBits().toLong()
        val lookaheadPosition = OffsetUtils.minus(
            position,
            ((topPosition and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        )
        val sourceCoordinator = topMostCoordinator.coordinator
        // This path checks attachment before calling i1 and looking up the parent.
        if (!sourceCoordinator.isAttached()) {
            StateChecks.fail("LayoutCoordinate operations are only valid when isAttached is true")
        }
        sourceCoordinator.i1()
        val parent = sourceCoordinator.s
        // When there is no parent s, the coordinator itself measures the source.
        return OffsetUtils.plus(
            lookaheadPosition,
            (parent ?: sourceCoordinator).localPositionOf(sourceCoordinates, 0L)
        )
    }

    /**
     * Bounding boxes come straight from the coordinator, with no offsetInRoot correction.
     */
    override fun localBoundingBoxOf(sourceCoordinates: CoordinateSpace, clipBounds: Boolean): BoundsRect =
        wrappedNode.coordinator.localBoundingBoxOf(
            sourceCoordinates,
            clipBounds
        )

    override fun windowToLocal(relativeToWindow: Long): Long =
        OffsetUtils.plus(wrappedNode.coordinator.windowToLocal(relativeToWindow), offsetInRoot())

    override fun transformToMatrix(matrix: FloatArray) {
        wrappedNode.coordinator.transformToMatrix(matrix)
    }

    override fun rootToLocal(relativeToRoot: Long): Long =
        OffsetUtils.plus(wrappedNode.coordinator.rootToLocal(relativeToRoot), offsetInRoot())

    override fun parentCoordinates(): CoordinateSpace? {
        if (!isAttached()) {
            StateChecks.fail("LayoutCoordinate operations are only valid when isAttached is true")
        }
        // Returns null when the s reached through this chain is null or its X0 returns null.
        val parent = (wrappedNode.coordinator.p.G.e_3 as androidx.compose.ui.node.m).s
        if (parent != null) {
            val ancestor = parent.X0()
            if (ancestor != null) {
                return ancestor.coordinates
            }
        }
        return null
    }

    override fun localToWindow(relativeToLocal: Long): Long =
        wrappedNode.coordinator.localToWindow(OffsetUtils.plus(relativeToLocal, offsetInRoot()))

    /**
     * Computed as the difference of two measurements to the topmost delegate: this wrapper's
     * localPositionOf minus the raw coordinator's. Values of 40 and 30 on x give 10. It is
     * recomputed on every call of the conversion methods that use it.
     */
    fun offsetInRoot(): Long {
        val nodeCoordinator = LayoutNodeUtils.topMostDelegate(wrappedNode)
        val position = localPositionOf(nodeCoordinator.coordinates, 0L)
        val coordinator = nodeCoordinator.coordinator
        return OffsetUtils.minus(
            position,
            wrappedNode.coordinator.localPositionOf(coordinator, 0L),
        )
    }

    override fun isAttached(): Boolean = wrappedNode.coordinator.isAttached()

    override fun transformFrom(sourceCoordinates: CoordinateSpace, matrix: FloatArray) {
        wrappedNode.coordinator.transformFrom(sourceCoordinates, matrix)
    }

    /**
     * Width fills the high 32 bits and height the low 32 bits, as plain integers rather than float
     * bits. The mask stops a negative height from overwriting the width. For example, 100×50 packs
     * to (100 shl 32) or 50.
     */
    override fun size(): Long =
        (wrappedNode.width.toLong() shl 32) or (wrappedNode.height.toLong() and 0xffffffffL)

    override fun screenToLocal(relativeToScreen: Long): Long =
        OffsetUtils.plus(wrappedNode.coordinator.screenToLocal(relativeToScreen), offsetInRoot())

    /**
     * The ancestor is passed to localPositionOf as the source, so the input offset is read in the
     * ancestor's space.
     */
    override fun positionInAncestor(ancestor: CoordinateSpace, relativeToAncestor: Long): Long =
        this.localPositionOf(ancestor, relativeToAncestor)
}
