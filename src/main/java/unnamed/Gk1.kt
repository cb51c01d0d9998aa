/*
 * Passes each element of the array at index 0 of args, in order, to applier.m; d is a shared
 * instance built with 0, 1, 1.
 */
package unnamed

class Gk1(ints: Int, objects: Int, kind: Int) : Tt0(ints, objects, kind) {
    override fun a(args: un, applier: Qf, slots: bS1, manager: vC1, context: il1) {
        val nodes: Array<Any?> = args.f(0) as Array<Any?>
        for (node: Any? in nodes) {
            applier.m(node)
        }
    }

    companion object {
        @JvmField
        val d: Gk1 = Gk1(0, 1, 1)
    }
}
