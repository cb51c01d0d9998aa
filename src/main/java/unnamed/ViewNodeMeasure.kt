/*
 * Adapts one of two Compose layout objects, held untyped in measure, to CanvasDrawer's queries for
 * font scale, density, layout direction, width, coordinates and alignment lines. Each override
 * switches on kind. Except for the non-zero alignment case, each one casts measure to the type for
 * that kind, so a measure of the wrong type fails with ClassCastException on first use. An
 * alignment line comes either from the spec's own calculation or from a value found while climbing
 * the delegate chain, mapped into the starting delegate's coordinates.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

// Kind 0 measures against a compose node delegate, any other kind against the owning compose view.
class ViewNodeMeasure(val measure: Any?, val kind: Int) : CanvasDrawer() {

    override fun getFontScale(): Float {
        when (kind) {
            0 -> return (measure as androidx.compose.ui.node.j).d()
            else -> return (measure as androidx.compose.ui.platform.b).density.d()
        }
    }

    override fun getLayoutCoordinates(): Coordinates? {
        when (kind) {
            0 -> {
                val delegate = measure as androidx.compose.ui.node.j
                // A delegate with k set yields no coordinates.
                val coordinates: Coordinates? = if (delegate.k) null else delegate.E0()
                if (coordinates == null) {
                    // With no coordinates, A0().H.b() is still called for its effect, and null is
                    // returned.
                    delegate.A0().H.b()
                }
                return coordinates
            }
            else -> return (measure as androidx.compose.ui.platform.b).root.G.e_3 as androidx.compose.ui.node.m
        }
    }

    override fun getLayoutDirection_2(): LayoutDirection {
        when (kind) {
            0 -> return (measure as androidx.compose.ui.node.j).layoutDirection
            else -> return (measure as androidx.compose.ui.platform.b).getLayoutDirection_2()
        }
    }

    override fun getWidth(): Int {
        when (kind) {
            0 -> return (measure as androidx.compose.ui.node.j).c0()
            else -> return (measure as androidx.compose.ui.platform.b).root.H.p.a
        }
    }

    override fun getDensity2(): Float {
        when (kind) {
            0 -> return (measure as androidx.compose.ui.node.j).q0()
            else -> return (measure as androidx.compose.ui.platform.b).density.q0()
        }
    }

    override fun getAlignmentLine(spec: AbsoluteLayoutSpec): Float {
        when (kind) {
            0 -> {
                // A spec with its own calculation is run with this drawer and NaN, and its result
                // is returned without looking at the delegate chain.
                val calculation = spec.calculation
                var value = Float.NaN
                if (calculation != null) {
                    value = ((calculation as Function2<Any?, Any?, Any?>).invoke(this, Float.NaN) as Number).toFloat()
                } else {
                    val delegate = measure as androidx.compose.ui.node.j
                    // When k is set, or no delegate up the chain holds a value, the result stays
                    // NaN.
                    if (!delegate.k) {
                        // Walk up the delegates until one of them holds a value for this spec.
                        var current = delegate
                        while (true) {
                            // specs and values are parallel arrays, so a spec's value sits at the
                            // spec's own index. A missing table or a missing spec counts as NaN,
                            // meaning no value.
                            val table = current.m
                            val found = if (table != null) {
                                val index = (table.specs as Array<AbsoluteLayoutSpec?>).indexOf(spec)
                                if (index >= 0) (table.values as FloatArray)[index] else Float.NaN
                            } else {
                                Float.NaN
                            }
                            if (!found.isNaN()) {
                                // n0 runs with the starting delegate's A0() and the spec before
                                // the found value is mapped, and also when the climb ends at a
                                // delegate with no parent.
                                current.n0(delegate.A0(), spec)
                                val coordinates = current.E0()
                                val ownCoordinates = delegate.E0()
                                // Offsets are packed as x in the high and y in the low 32 bits.
                                when (spec.orientation) {
                                    // Orientation 0 treats the value as a y at the found
                                    // delegate's horizontal centre and returns the mapped y from
                                    // the low 32 bits. For example, width 101 and value 12 map the
                                    // point (50.5, 12).
                                    0 -> {
                                        // The size is read as an integer width in its high 32 bits
                                        // and height in its low 32 bits, then halved as a float.
                                        val halfWidth = (coordinates.size() shr 32).toInt() / 2.0f
                                        val x = halfWidth.toRawBits().toLong()
                                        return Float.fromBits(
                                            (ownCoordinates.positionOf(
                                                coordinates,
                                                (found.toRawBits().toLong() and 0xffffffffL) or (x shl 32)
                                            ) and 0xffffffffL).toInt()
                                        )
                                    }
                                    else -> {
                                        // Other orientations treat the value as an x at the
                                        // vertical centre and return the mapped x from the high 32
                                        // bits. For example, height 40 and value 7 map the point
                                        // (7, 20).
                                        val halfHeight = (coordinates.size() and 0xffffffffL).toInt() / 2.0f
                                        return Float.fromBits(
                                            (ownCoordinates.positionOf(
                                                coordinates,
                                                (found.toRawBits().toLong() shl 32) or
                                                    (halfHeight.toRawBits().toLong() and 0xffffffffL)
                                            ) shr 32).toInt()
                                        )
                                    }
                                }
                            }
                            // I0() gives the next delegate up. The climb stops at the first one
                            // holding a value.
                            val parent = current.I0()
                            if (parent == null) {
                                current.n0(delegate.A0(), spec)
                                // value is still NaN here, because the chain search never assigns
                                // it.
                                return value
                            }
                            current = parent
                        }
                    }
                }
                return value
            }
            else -> return super.getAlignmentLine(spec)
        }
    }
}
