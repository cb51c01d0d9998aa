/*
 * Holds a two-argument function cast to FunctionReferenceImpl; any other kind of function throws
 * ClassCastException at construction.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

abstract class FunctionReferenceHolder(function: Function2<*, *, *>) {

    val reference = function as FunctionReferenceImpl
}
