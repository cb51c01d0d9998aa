/*
 * Pairs a Jo0 with a Vb2; d is a shared default built from dw(Tm1.f, 4) and c.
 */
package unnamed

class Gn1(flow: Jo0, receiver: Vb2) {
    @JvmField val a: Jo0 = flow
    @JvmField val b: Vb2 = receiver

    companion object {
        @JvmField
        val c: dq0 = dq0(10)
        @JvmField
        val d: Gn1 = Gn1(dw(Tm1.f, 4), c)
    }
}
