/*
 * A zero-argument function object whose kind picks one of three results. Kinds 0 and 1 run a
 * builder through owner's e.observeReads under a string key, catch its output in a Ref, and return
 * it. Kind 1's builder is a kind-2 invoker, so the bounds computation runs under that observation.
 * Kind 2 computes bounds directly from the coordinates returned by owner's c.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ContextMenuInvoker(
    val owner: androidx.compose.foundation.text.contextmenu.internal.a,
    val source: ResultProvider,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val b: androidx.compose.foundation.text.contextmenu.internal.a
        return when (this.kind) {
            0 -> {
                b = owner
                val onChanged = b.f
                val builder = ProviderLambda(source, 4)
                val result = Ref.ObjectRef<Any?>()
                // RefAssigningLambda receives the Ref so the builder's output can be read back
                // after observeReads returns.
                b.e.observeReads("dataBuilder", onChanged, RefAssigningLambda(1, result, builder))
                // A null element is reported as an uninitialized result, even if the builder ran.
                if (result.element == null) {
                    throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                }
                result.element
            }

            1 -> {
                b = owner
                val onChanged = b.g
                val positioner = ContextMenuInvoker(b, source, 2)
                val result = Ref.ObjectRef<Any?>()
                // The same capture pattern as kind 0, with f swapped for g and the builder swapped
                // for a nested kind-2 invoker.
                b.e.observeReads("positioner", onChanged, RefAssigningLambda(1, result, positioner))
                if (result.element == null) {
                    throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                }
                result.element
            }

            else -> {
                val coordinates = owner.c.invoke() as LayoutCoordinates
                // Only attached coordinates give usable bounds
                val attached: LayoutCoordinates? = if (coordinates.isAttached()) coordinates else null
                if (attached != null) {
                    // The bounds are shifted by whatever localToRoot returns for 0L.
                    source.boundsOf(attached).translate(attached.localToRoot(0L))
                } else {
                    Bounds.ZERO
                }
            }
        }
    }
}
