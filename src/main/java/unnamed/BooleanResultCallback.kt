/*
 * Turns a predicate into a result handler that writes the predicate's verdict on the result value
 * into the shared Boolean reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

class BooleanResultCallback(
    val flagRef: Ref.BooleanRef,
    val callback: (Any?) -> Boolean,
    val kind: Int,
) : (Result<Any?>) -> Unit {

     override fun invoke(result: Result<Any?>) {
         when(kind){
             0 -> {
                 // Failures reach the predicate as null through getOrNull.
                 flagRef.element = callback(result.getOrNull())
             }
             else -> {
                 flagRef.element = callback(result.getOrNull())
             }
         }
    }
}
