/*
 * Answers intrinsic-size queries and measurement for a layout node by forwarding each call to the
 * node's V. Each call passes itself, the non-null result of r.X0() and the given size or
 * constraints. Any null in r or X0() throws a NullPointerException. measure records the
 * constraints first, then stores V's result through setMeasureResult and returns itself.
 * calculateAlignmentLine gets the offset from StringResources, passes it to SwitchComparator.put
 * together with the line, and then returns it.
 */
package unnamed

class IntrinsicsMeasurable(
    val layoutNode: androidx.compose.ui.node.g
) : NodeCoordinatesHolder(layoutNode) {
    override fun minIntrinsicHeight(width: Int): Int {
        val node = layoutNode
        return node.V.minIntrinsicHeight(this, node.r!!.X0()!!, width)
    }

    override fun minIntrinsicWidth(height: Int): Int {
        val node = layoutNode
        return node.V.minIntrinsicWidth(this, node.r!!.X0()!!, height)
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        val node = layoutNode
        return node.V.maxIntrinsicWidth(this, node.r!!.X0()!!, height)
    }

    override fun measure(constraints: Long): DrawStyle {
        setMeasurementConstraints(constraints)
        PackedConstraints(constraints)
        val node = layoutNode
        NodeCoordinatesHolder.setMeasureResult(
            this,
            node.V.measure_3p2s80s(
                this,
                node.r!!.X0()!!,
                constraints
            )
        )
        return this
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        val node = layoutNode
        return node.V.maxIntrinsicHeight(this, node.r!!.X0()!!, width)
    }

    override fun calculateAlignmentLine(alignmentLine: FunctionReferenceHolder): Int {
        val line = StringResources.alignmentLineOffset(this, alignmentLine)
        SwitchComparator.put(line, alignmentLine)
        return line
    }
}
