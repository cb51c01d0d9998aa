/*
 * Reads a base index and a list of children from the decoder. Each child is passed to the
 * applier's l and then f, at consecutive positions from that base.
 */
package unnamed

class InsertChildrenOp(
    maxCapacity: Int,
    maxArgCount: Int,
    callsiteId: Int
) : Tt0(maxCapacity, maxArgCount, callsiteId) {
    @Suppress("UNCHECKED_CAST")
    override fun a(decoder: un, applier: Qf<*>, bundlePackageName: bS1, url: vC1, args: il1) {
        val nativeAddress = (decoder.f(0) as NM0).a
        val children = decoder.f(1) as List<Any?>
        for (i in 0 until children.size) {
            val child = children[i]
            val anyApplier = applier as Qf<Any?>
            // Child i goes to base + i, so base 5 with three children uses slots 5, 6 and 7.
            anyApplier.l(nativeAddress + i, child)
            anyApplier.f(nativeAddress + i, child)
        }
    }

    companion object {
        val INSTANCE =
            InsertChildrenOp(
                0,
                2,
                1
            )
    }
}
